/* Stand-in for renamed library code: Kotlin's ContinuationImpl (h = context, i = intercepted). */
package j3;

public abstract class b_2 implements h3.c_2 {
    public final h3.h_2 h;
    public h3.c_2 i;

    public b_2(h3.h_2 context) {
        this.h = context;
    }
}
