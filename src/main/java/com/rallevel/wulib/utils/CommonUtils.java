/*
 * Screen queries read from the context's resources: a tablet check and the display size in pixels.
 */
package com.rallevel.wulib.utils;

import android.content.Context;

public class CommonUtils {

    /**
     * 最小宽度不小于 600dp 视为平板
     */
    public static boolean isPad(Context context) {
        // Uses the smallest width, so the answer does not change when the device rotates.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        // widthPixels and heightPixels follow the current orientation, so they swap when the
        // device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
