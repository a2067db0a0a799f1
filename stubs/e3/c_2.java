/* Stand-in for renamed library code: Kotlin's Pair with public fields (g = first, h = second). */
package e3;

public final class c_2 {
    public final Object g;
    public final Object h;

    public c_2(Object first, Object second) {
        this.g = first;
        this.h = second;
    }
}
