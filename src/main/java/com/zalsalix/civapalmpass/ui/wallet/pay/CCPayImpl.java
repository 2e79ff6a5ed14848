package com.zalsalix.civapalmpass.ui.wallet.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * ICCPay over the Alipay SDK's PayTask (here its stand-in, which never pays). The pay call blocks,
 * so it runs on its own thread and the callback arrives on that thread: resultStatus "9000" is
 * success, any other status is reported to payFail.
 */
public class CCPayImpl implements ICCPay {

    @Override
    public void aliPay(final Activity activity, final String orderInfo, final PayCallBack payCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                if ("9000".equals(status)) {
                    payCallBack.paySuccess();
                } else {
                    payCallBack.payFail(status);
                }
            }
        }).start();
    }

    /**
     * Not used: RechargeWalletActivity sends the WeChat pay request through IWXAPI itself.
     */
    @Override
    public void weCharPay() {
    }

    /**
     * Not used: no screen pays through this method.
     */
    @Override
    public void ccPay() {
    }
}
