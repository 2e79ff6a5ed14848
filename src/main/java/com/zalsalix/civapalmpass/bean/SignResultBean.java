package com.zalsalix.civapalmpass.bean;

/**
 * Result of signIn: today's sign-in position (dayCount), sign-ins this month and the current
 * streak.
 */
public class SignResultBean {

    private int dayCount;
    private int totalSignTimes;
    private int continueSignTimes;

    public int getDayCount() {
        return dayCount;
    }

    public int getTotalSignTimes() {
        return totalSignTimes;
    }

    public int getContinueSignTimes() {
        return continueSignTimes;
    }
}
