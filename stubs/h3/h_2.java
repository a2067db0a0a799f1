/* Stand-in for renamed library code: Kotlin's CoroutineContext (c = get). */
package h3;

public interface h_2 {
    f_2 c(g_2 key);
}
