/* Stand-in for renamed library code: Kotlin's empty list. */
package f3;

import java.util.List;

public final class r_2 {
    public static final List g = kotlin.collections.CollectionsKt.emptyList();
}
