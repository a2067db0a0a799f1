/* Stand-in for renamed library code: AppCompat's TintInfo (a = list, b = mode, c = has mode, d = has list). */
package l;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class g2_2 {
    public ColorStateList a;
    public PorterDuff.Mode b;
    public boolean c;
    public boolean d;
}
