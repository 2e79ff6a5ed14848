package com.zalsalix.civapalmpass.utils;

/**
 * Input checks.
 */
public class Utils {

    /**
     * True for an 11-digit mainland China mobile number (1, then 3-9, then nine digits).
     */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
