/* Stand-in for renamed library code: AndroidX KeyEventDispatcher.Component (c = superDispatchKeyEvent). */
package e0;

import android.view.KeyEvent;

public interface i_2 {
    boolean c(KeyEvent event);
}
