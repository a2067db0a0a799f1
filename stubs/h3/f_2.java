/* Stand-in for renamed library code: Kotlin's CoroutineContext.Element. */
package h3;

public interface f_2 extends h_2 {
    g_2 getKey();

    @Override
    default f_2 c(g_2 key) {
        return getKey() == key ? this : null;
    }
}
