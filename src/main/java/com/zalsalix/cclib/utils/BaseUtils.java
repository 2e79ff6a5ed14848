package com.zalsalix.cclib.utils;

import android.os.Build;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers: device check, month names, date comparison.
 */
public class BaseUtils {
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * True on Xiaomi devices, whose MIUI gallery returns pictures differently.
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Three-letter English name of month 1..12 ("Jan"); an empty string for other numbers.
     */
    public static String getMonthEnglish(int month) {
        return month >= 1 && month <= 12 ? MONTHS[month - 1] : "";
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" times: 1 if first is later, -1 if earlier, 0 if equal or
     * if either cannot be read.
     */
    public static int compareDate(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return Integer.signum(format.parse(first).compareTo(format.parse(second)));
        } catch (ParseException e) {
            Log.e("BaseUtils", "compareDate " + first + " / " + second, e);
            return 0;
        }
    }
}
