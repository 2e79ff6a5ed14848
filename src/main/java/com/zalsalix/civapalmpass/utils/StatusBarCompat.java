package com.zalsalix.civapalmpass.utils;

import android.content.res.Resources;

/**
 * Status bar metrics.
 */
public class StatusBarCompat {

    /**
     * Height of the system status bar in pixels, 0 if the system does not define it.
     */
    public static int getStatusBarDimensionSize(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
