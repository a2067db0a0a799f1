/* Stand-in for renamed library code: Kotlin's Intrinsics (a = areEqual, d = expression, e = parameter). */
package r3;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 {
    public static boolean a(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
