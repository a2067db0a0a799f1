/* Stand-in for renamed library code: a plugin's holder of the current activity (g). */
package j2;

import java.lang.ref.WeakReference;

public final class m_2 {
    public static WeakReference g;
}
