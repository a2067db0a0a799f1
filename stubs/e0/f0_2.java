/* Stand-in for renamed library code: AndroidX ViewCompat (c = unhandled key dispatch,
 * d = save attribute data, and the unhandled-key listener type), handed on to the platform and to
 * WidgetRenderer's unhandled-key routing. */
package e0;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public final class f0_2 {
    public interface OnUnhandledKeyEventListenerCompat {
        boolean onUnhandledKeyEvent(View view, KeyEvent event);
    }

    public static boolean c(View view, KeyEvent event) {
        return widget.WidgetRenderer.dispatchUnhandledKey(view, event);
    }

    public static void d(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray values, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, values, defStyleAttr, 0);
        }
    }
}
