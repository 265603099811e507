package com.dalnoren.daishu.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalnoren.daishu.data.Global;

import java.util.Map;

/**
 * Pays a server-made Alipay order: the SDK call runs off the main thread and the result is
 * toasted on it ("9000" = paid).
 */
public class AliPayUtils {

    private final Context mContext;

    public AliPayUtils(Context context) {
        mContext = context;
    }

    /** orderInfo is the signed order string from the server; the other arguments are not sent. */
    public void payV2(final String orderInfo, String subject, String body, float price) {
        final Handler main = new Handler(Looper.getMainLooper());
        // PayTask.payV2 blocks until the user leaves the pay screen, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mContext must be an Activity, or the cast throws.
                final Map<String, String> result = new PayTask((Activity) mContext).payV2(orderInfo, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result and any status other than "9000" are both shown as
                        // failure.
                        String status = result == null ? null : result.get("resultStatus");
                        Global.showToast(TextUtils.equals(status, "9000") ? "支付成功" : "支付失败", mContext);
                    }
                });
            }
        }).start();
    }
}
