/*
 * Holds a list of sign-in records, each with a day count, a sign time as text and a running total
 * of sign-ins.
 */
package com.zalsalix.civapalmpass.bean;

import java.util.List;

public class SignBean {
    /**
     * dayCount : 1
     * signTime : 2012-12-12
     */

    private List<SignRecordBean> signRecords;

    public List<SignRecordBean> getSignRecords() {
        return signRecords;
    }

    public void setSignRecords(List<SignRecordBean> signRecords) {
        this.signRecords = signRecords;
    }

    public static class SignRecordBean {
        private int dayCount;
        private String signTime;
        /**
         * totalSignTimes : 1
         */

        private int totalSignTimes;

        public int getTotalSignTimes() {
            return totalSignTimes;
        }

        public void setTotalSignTimes(int totalSignTimes) {
            this.totalSignTimes = totalSignTimes;
        }

        public int getDayCount() {
            return dayCount;
        }

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }
    }
}
