/* Stand-in for renamed library code: AndroidX's per-view unhandled key event manager. */
package e0;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class e0_2 {
    public WeakHashMap a;
    public SparseArray b;
    public WeakReference c;
}
