// Stand-in for the WeChat SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq): the fields the app
// fills, sent through IWXAPI.sendReq (WeChat pays through its own app, which isn't here).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
