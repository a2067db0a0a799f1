/* Stand-in for renamed library code: Kotlin's EmptyCoroutineContext. */
package h3;

public final class i_2 implements h_2 {
    public static final i_2 g = new i_2();

    @Override
    public f_2 c(g_2 key) {
        return null;
    }
}
