/*
 * Static shortcuts that build and show an Android Toast in one call; showShort and showLong only
 * fix the duration passed to show.
 */
package com.zalsalix.cclib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One-line toasts.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }
}
