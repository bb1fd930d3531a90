/*
 * Converts density-independent pixels to pixels for the given display metrics; the int cast
 * truncates any fraction.
 */
package com.telrorex.tapturnpuzzle;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimenUtil {
    public static int dpToPx(int dp, DisplayMetrics displayMetrics) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
