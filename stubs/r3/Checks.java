/* Stand-in for renamed library code: Kotlin's null and equality checks, handed on to Kotlin. */
package r3;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void valueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void paramNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
