/* Stand-in for renamed library code: AppCompat's drawable manager (a = shared instance and its tint-list lookup,
 * d = tint a drawable), handed on to the platform's resources and drawable tinting. */
package l;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class t_2 {
    private static t_2 instance;
    public final Lookup a = new Lookup();

    public static final class Lookup {
        public ColorStateList f(Context context, int resId) {
            try {
                return context.getColorStateList(resId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    public static synchronized t_2 a() {
        if (instance == null) {
            instance = new t_2();
        }
        return instance;
    }

    public static void d(Drawable drawable, g2_2 tint, int[] state) {
        if (!tint.d && !tint.c) {
            drawable.setTintList(null);
            return;
        }
        drawable.setTintList(tint.d ? tint.a : null);
        drawable.setTintMode(tint.c ? tint.b : PorterDuff.Mode.SRC_IN);
        drawable.setState(state);
    }
}
