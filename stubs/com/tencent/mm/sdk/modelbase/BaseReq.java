// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: the type IWXAPI.sendReq takes
// (requests such as a payment extend it).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
