/* Stand-in for renamed library code: the ContinuationInterceptor key. */
package h3;

public final class d_2 implements g_2 {
    public static final d_2 g = new d_2();
}
