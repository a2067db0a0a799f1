/* Stand-in for renamed library code: AppCompat's text view. */
package l;

import android.content.Context;
import android.widget.TextView;

public class p0_2 extends TextView {
    public p0_2(Context context) {
        super(context);
    }
}
