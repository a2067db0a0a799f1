/* Stand-in for renamed library code: Kotlin's isBlank, handed on to Kotlin. */
package x3;

public final class c_2 {
    public static boolean F(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
