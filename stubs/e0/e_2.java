/* Stand-in for renamed library code: AndroidX API-level outlines for text views (API 28+). */
package e0;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

public final class e_2 {
    public static PrecomputedText.Params j(TextView textView) {
        return textView.getTextMetricsParams();
    }

    public static String[] b(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    public static void k(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }
}
