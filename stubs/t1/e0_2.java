/* Stand-in for renamed library code: Tink's KeysetHandle (T = wrap a keyset, X = the keyset); the same renamed type
 * serves as the preferences keyset writer (h = editor, i = preference key). */
package t1;

public final class e0_2 {
    public y1.f1_2 keyset;
    public Object h;
    public Object i;

    public e0_2(Object editor, Object key) {
        this.h = editor;
        this.i = key;
    }

    public static e0_2 T(y1.f1_2 keyset) {
        e0_2 handle = new e0_2(null, null);
        handle.keyset = keyset;
        return handle;
    }

    public y1.f1_2 X() {
        return keyset;
    }
}
