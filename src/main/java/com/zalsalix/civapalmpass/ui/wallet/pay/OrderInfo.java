package com.zalsalix.civapalmpass.ui.wallet.pay;

import com.zalsalix.cclib.request.RequestBodyEncrypt;

/**
 * Encrypted body of paymentOrderPreserveEI: the recharge order to create. The caller sets the
 * fields and then setContent(this), which puts their Gson JSON, encrypted, into the body.
 */
public class OrderInfo extends RequestBodyEncrypt {
    private String userId;
    private String orderSource;
    private String outOrderNumber;
    private String orderType;
    private String orderAmount;
    private String itemId;
    private String payType;
    private String itemNum;
    private String userType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setOutOrderNumber(String outOrderNumber) {
        this.outOrderNumber = outOrderNumber;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
