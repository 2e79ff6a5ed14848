package com.zalsalix.civapalmpass.bean;

import java.io.Serializable;

/**
 * Result of invokeOrder / invokeOrderClass. It is passed to PayBalanceActivity in a Bundle, so it
 * is Serializable.
 */
public class OrderDownBean implements Serializable {

    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    /**
     * The created order. Money values are decimal text, e.g. "100.00".
     */
    public static class OrderBean implements Serializable {
        private String orderNumber;
        private String totalMoney;
        private String discountMoney;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }
    }
}
