/*
 * Declares the payment entry points; only the Alipay method takes an activity, an order string and
 * a result callback.
 */
package com.zalsalix.civapalmpass.ui.wallet.pay;

import android.app.Activity;

/**
 * 支付接入标准接口
 */
public interface ICCPay {
    /**
     * 阿里支付
     */
    void aliPay(final Activity activity, String orderInfo, PayCallBack payCallBack);

    /**
     * 微信支付
     */
    void weCharPay();

    void ccPay();
}
