/* Stand-in for renamed library code: Kotlin's until (a half-open int range). */
package o3;

public final class a_2 {
    public static u3.a_2 t(int from, int until) {
        return new u3.a_2(from, until - 1);
    }
}
