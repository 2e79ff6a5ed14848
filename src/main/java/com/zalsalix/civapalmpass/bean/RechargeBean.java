package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * Recharge history from rechargeHistory: one page of records plus the paging totals.
 */
public class RechargeBean {

    private RechargeListBean rechargeListPage;

    public RechargeListBean getRechargeListPage() {
        return rechargeListPage;
    }

    /**
     * One page of recharge records.
     */
    public static class RechargeListBean {
        private List<RechargeRecordListBean> recordList;
        private int pageCount;
        private int totalCount;

        public List<RechargeRecordListBean> getRecordList() {
            return recordList;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * One recharge. orderAmount is a number (formatted with DecimalFormat), updateDate epoch
         * milliseconds (0 when unknown), day and month are text such as "05" and "3".
         */
        public static class RechargeRecordListBean {
            private String itemName;
            private String orderNumber;
            private double orderAmount;
            private String day;
            private String month;
            private long updateDate;

            public String getItemName() {
                return itemName;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public double getOrderAmount() {
                return orderAmount;
            }

            public String getDay() {
                return day;
            }

            public String getMonth() {
                return month;
            }

            public long getUpdateDate() {
                return updateDate;
            }
        }
    }
}
