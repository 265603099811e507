// Stand-in for the Alipay SDK's PayTask (the SDK pays through Alipay's app and servers, which
// aren't here): payV2 answers at once, unpaid, unless a test set PayTask.paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Only a test sets this; then the next payments answer "9000" (paid). */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /** {resultStatus, result, memo}: "9000" when paid, else "6001" (the payment was not made). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", paid ? "9000" : "6001");
        r.put("result", paid ? orderInfo : "");
        r.put("memo", paid ? "" : "支付未完成");
        return r;
    }
}
