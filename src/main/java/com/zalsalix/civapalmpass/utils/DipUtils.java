/*
 * Converts between dp, sp and pixels and reports screen size, reading the context's current
 * display metrics on every call.
 */
package com.zalsalix.civapalmpass.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions (dp, sp, px) and screen size, from the display metrics.
 */
public class DipUtils {

    /**
     * Each call reads the metrics again, so results follow the current configuration of the
     * context passed in.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28; the cast truncates toward zero, so negative input rounds the other way.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        // Example: 28 px at density 2.75 gives about 10.18 + 0.5, which truncates to 10 dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        // Uses scaledDensity, so the user's font-size setting changes the result as well as the
        // screen density.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
