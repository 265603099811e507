// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (sign-in/payment service): this
// device has no WeChat, so nothing is ever sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
