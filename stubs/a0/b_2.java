/* Stand-in for renamed library code: AndroidX WindowCompat outlines for decor-fits-system-windows (API 30+, 35+). */
package a0;

import android.view.Window;

public final class b_2 {
    public static void c(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }

    public static void d(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
