/*
 * Converts dp to rounded pixels using the static mDensity, which starts at 1.
 */
package com.zenneren.mobile.ta.android.utilities;

public class Convert {

    public static float mDensity = 1f;

    public static int dpToPx(int dp) {
        return Math.round(dp * mDensity);
    }
}
