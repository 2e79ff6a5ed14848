/*
 * Read-only holder for one page of spending history: the outer object wraps a page that holds the
 * total record count and that page's records.
 */
package com.zalsalix.civapalmpass.bean;

import java.util.List;

/**
 * One page of spending records (buyHistory).
 */
public class BuyHistoryBean {

    private PayListPageBean payListPage;

    public PayListPageBean getPayListPage() {
        return payListPage;
    }

    public static class PayListPageBean {

        private int totalCount;
        private List<RecordListBean> recordList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One purchase. day and month are numeric text ("7", "12"); updateTime is epoch
         * milliseconds, 0 when unknown. goodsType "6" marks courseware and "7" a replay.
         */
        public static class RecordListBean {

            private String goodsName;
            private String goodsType;
            private String orderNumber;
            /**
             * This is a double, so sums can show binary rounding (0.1 + 0.2 gives
             * 0.30000000000000004); format the value before display.
             */
            private double discountMoney;
            /**
             * Kept as text: Integer.parseInt("7") gives 7, and a non-numeric value would throw
             * NumberFormatException.
             */
            private String day;
            private String month;
            /**
             * A primitive, so it is never null; check for 0 before formatting, since 0 formats as
             * the start of the epoch in 1970.
             */
            private long updateTime;

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public double getDiscountMoney() {
                return discountMoney;
            }

            public String getDay() {
                return day;
            }

            public String getMonth() {
                return month;
            }

            public long getUpdateTime() {
                return updateTime;
            }
        }
    }
}
