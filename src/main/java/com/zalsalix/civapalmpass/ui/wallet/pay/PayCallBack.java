/*
 * Reports a payment's result: success with no data, or failure with a message.
 */
package com.zalsalix.civapalmpass.ui.wallet.pay;

public interface PayCallBack {
    void paySuccess();

    void payFail(String msg);
}
