/* Stand-in for renamed library code: AppCompat's TintTypedArray (C = obtain, i_3 = the typed array, u = colour list, F = recycle). */
package c2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class f_2 {
    public final Object i_3;

    public f_2(TypedArray array) {
        this.i_3 = array;
    }

    public static f_2 C(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        return new f_2(context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0));
    }

    public ColorStateList u(int index) {
        return ((TypedArray) i_3).getColorStateList(index);
    }

    public void F() {
        ((TypedArray) i_3).recycle();
    }
}
