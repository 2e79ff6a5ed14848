/*
 * Holds the recharge offer list: a description text and a list of RechargeCommodityListBean
 * entries, one per recharge item on offer. Each item is a flat set of String values from the
 * reply. These are id, app id, name, description, listed price, amount charged, gift amount,
 * recharge type, item count, discount and a flag. No value is checked or converted here.
 */
package com.zalsalix.civapalmpass.bean;

import java.util.List;

public class RechargeWalletBean {

    /**
     * description :
     * rechargeCommodityList : [{"appId":"zalsalix_appId","commodityDesc":"充10送10元ccenglish_appId","commodityGift":"10","commodityName":"充10送10元","commodityPrice":"10.00","id":"292329253096538112","realMoney":"0.01","rechargeType":"0","commodityNum":"5"}]
     */

    private String description;
    private List<RechargeCommodityListBean> rechargeCommodityList;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<RechargeCommodityListBean> getRechargeCommodityList() {
        return rechargeCommodityList;
    }

    public void setRechargeCommodityList(List<RechargeCommodityListBean> rechargeCommodityList) {
        this.rechargeCommodityList = rechargeCommodityList;
    }

    public static class RechargeCommodityListBean {
        /**
         * appId : zalsalix_appId
         * commodityDesc : 充10送10元ccenglish_appId
         * commodityGift : 10
         * commodityName : 充10送10元
         * commodityPrice : 10.00
         * id : 292329253096538112
         * realMoney : 0.01
         * rechargeType : 0
         * commodityNum : 5
         */
        private String commodityDiscount;

        private String appId;
        private String commodityDesc;
        private String commodityGift;
        private String commodityName;
        /**
         * Prices and amounts are kept as text such as 10.00. Parse them into a numeric type before
         * any arithmetic or comparison, since string order does not follow amount order.
         */
        private String commodityPrice;
        private String id;
        /**
         * realMoney is separate from commodityPrice and can differ from it. In the sample, the
         * listed price is 10.00 while realMoney is 0.01, so the two must not be treated as the
         * same amount.
         */
        private String realMoney;
        /**
         * Kept as text, with a sample value of 0.
         */
        private String rechargeType;

        public String getCommodityDiscount() {
            return commodityDiscount;
        }

        public void setCommodityDiscount(String commodityDiscount) {
            this.commodityDiscount = commodityDiscount;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        /**
         * These two fields are declared after some accessors. Placement has no effect on access or
         * serialization.
         */
        private String commodityNum;
        private String flag;
        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getCommodityNum() {
            return commodityNum;
        }

        public void setCommodityNum(String commodityNum) {
            this.commodityNum = commodityNum;
        }

        public String getCommodityDesc() {
            return commodityDesc;
        }

        public void setCommodityDesc(String commodityDesc) {
            this.commodityDesc = commodityDesc;
        }

        public String getCommodityGift() {
            return commodityGift;
        }

        public void setCommodityGift(String commodityGift) {
            this.commodityGift = commodityGift;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public void setCommodityPrice(String commodityPrice) {
            this.commodityPrice = commodityPrice;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealMoney() {
            return realMoney;
        }

        public void setRealMoney(String realMoney) {
            this.realMoney = realMoney;
        }

        public String getRechargeType() {
            return rechargeType;
        }

        public void setRechargeType(String rechargeType) {
            this.rechargeType = rechargeType;
        }
    }
}
