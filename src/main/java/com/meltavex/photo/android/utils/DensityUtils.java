/*
 * Converts dp and sp values to whole pixels using the application context's display metrics,
 * rounding by adding 0.5 before the int cast truncates.
 */
package com.meltavex.photo.android.utils;

import android.util.DisplayMetrics;

import com.meltavex.photo.android.base.TCameraApplication;

public class DensityUtils {
    /**
     * 根据Density 将dp转换为px
     * 
     * @param dpValue 单位dp
     * @return int 单位px
     */
    public static int dpToPx(float dpValue) {
        DisplayMetrics dm = TCameraApplication.getAppContext().getResources().getDisplayMetrics();
        // Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px. Negative inputs truncate
        // toward zero rather than rounding to nearest.
        return (int) (dpValue * dm.density + 0.5f);
    }

    /**
     * Transform SP to PX
     */
    public static int spToPx(float spValue) {
        DisplayMetrics dm = TCameraApplication.getAppContext().getResources().getDisplayMetrics();
        return (int) (spValue * dm.scaledDensity + 0.5);
    }

}
