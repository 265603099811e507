package com.dalnoren.daishu.utils;

import android.content.Context;

import com.dalnoren.daishu.data.Global;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Pays a server-made WeChat order (prepayid, noncestr, timestamp, sign); the result is toasted
 * and a paid order is reported to the listener with paystate 0.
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
        req.packageValue = "Sign=WXPay";
        req.sign = mSign;
        int errCode = req.send(mContext);
        if (errCode == 0) {
            Global.showToast("支付成功", mContext);
            if (mListener != null) {
                mListener.payComplete(errCode);
            }
        } else {
            Global.showToast("支付失败", mContext);
        }
    }
}
