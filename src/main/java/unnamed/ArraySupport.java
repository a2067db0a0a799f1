/*
 * Array-list helpers: the grown capacity of a full backing array, and the start of an index
 * message.
 */
package unnamed;

public final class ArraySupport {
    /** length * numerator / denominator + extra, but at least minimum. */
    public static int grownLength(int length, int numerator, int denominator, int extra, int minimum) {
        return Math.max(length * numerator / denominator + extra, minimum);
    }

    public static StringBuilder messageBuilder(String prefix, int index, String separator) {
        return new StringBuilder().append(prefix).append(index).append(separator);
    }
}
