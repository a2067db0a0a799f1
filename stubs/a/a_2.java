/* Stand-in for renamed library code: Kotlin's CoroutineContext.plus for one element. */
package a;

public final class a_2 {
    public static h3.h_2 Z(h3.f_2 element, h3.h_2 context) {
        if (context == h3.i_2.g) {
            return element;
        }
        return key -> key == element.getKey() ? element : context.c(key);
    }
}
