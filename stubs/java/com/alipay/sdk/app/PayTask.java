/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served here. It never
 * contacts Alipay and never pays: payV2 always answers resultStatus "4000" (payment failed), so
 * the app treats every Alipay payment as unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay stand-in: no payment made");
        return result;
    }
}
