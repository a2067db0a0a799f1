/* Stand-in for renamed library code: Kotlin's collection functions, handed on to Kotlin. */
package f3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class j_2 {
    public static List j0(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Object g0(List items) {
        return CollectionsKt.last(items);
    }
}
