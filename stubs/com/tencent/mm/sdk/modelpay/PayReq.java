// Stand-in for the WeChat SDK's pay request (WeChat pays through its own app, which isn't here):
// the fields the SDK's PayReq has, and send(), which answers at once: unpaid unless a test set
// PayReq.paid.
package com.tencent.mm.sdk.modelpay;

import android.content.Context;

public class PayReq {

    /** Only a test sets this; then send() answers 0 (paid). */
    public static boolean paid;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /** The pay result's errCode: 0 paid, -2 not paid (as the SDK's BaseResp.ErrCode.ERR_USER_CANCEL). */
    public int send(Context context) {
        return paid ? 0 : -2;
    }
}
