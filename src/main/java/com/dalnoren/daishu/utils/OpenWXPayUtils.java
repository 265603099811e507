package com.dalnoren.daishu.utils;

import android.content.Context;

import com.dalnoren.daishu.data.Global;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sends a server-made WeChat order (prepayid, noncestr, timestamp, sign) to WeChat; an order that
 * can't be sent (no WeChat on the device) is toasted as failed; the listener is kept for WeChat's answer.
 */
public class OpenWXPayUtils {

    public interface OnPayCompleteListener {
        void payComplete(int paystate);
    }

    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String PARTNER_ID = "WX_PARTNER_ID_PLACEHOLDER";

    private final Context mContext;
    private final String mPrepayid, mNoncestr, mTimestamp, mSign;
    private OnPayCompleteListener mListener;

    public OpenWXPayUtils(Context context, String prepayid, String noncestr, String timestamp, String sign) {
        mContext = context;
        mPrepayid = prepayid;
        mNoncestr = noncestr;
        mTimestamp = timestamp;
        mSign = sign;
    }

    public OpenWXPayUtils setOnPayCompleteListener(OnPayCompleteListener listener) {
        mListener = listener;
        return this;
    }

    public void pay() {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = mPrepayid;
        req.nonceStr = mNoncestr;
        req.timeStamp = mTimestamp;
        // The fixed package value of WeChat app payment.
        req.packageValue = "Sign=WXPay";
        // The server's sign covers these fields, so none may be changed here.
        req.sign = mSign;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID);
        api.registerApp(APP_ID);
        // A true result only means the order reached WeChat; the outcome of the payment comes back
        // separately.
        if (!api.sendReq(req)) {
            Global.showToast("支付失败", mContext);
        }
    }
}
