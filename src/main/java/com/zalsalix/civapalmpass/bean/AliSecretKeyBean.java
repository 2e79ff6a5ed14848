package com.zalsalix.civapalmpass.bean;

import android.content.Context;

import com.zalsalix.cclib.request.RequestBodyEncrypt;

/**
 * Encrypted request body for the Alipay and WeChat pay-key calls: it carries only the order
 * number returned by paymentOrderPreserveEI.
 */
public class AliSecretKeyBean extends RequestBodyEncrypt {

    private String orderNumber;

    public AliSecretKeyBean(Context context) {
        super(context);
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
