/* Stand-in for renamed library code: AppCompat's styleable arrays (z = background, backgroundTint, backgroundTintMode). */
package g;

public final class a_2 {
    public static final int[] z = {android.R.attr.background, android.R.attr.backgroundTint, android.R.attr.backgroundTintMode};
}
