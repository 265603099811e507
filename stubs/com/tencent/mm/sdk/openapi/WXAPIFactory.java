// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (sign-in/payment service):
// hands out an IWXAPI for a device without WeChat (registers, never sends).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChat(appId);
    }

    private static class NoWeChat implements IWXAPI {
        String appId;

        NoWeChat(String appId) { this.appId = appId; }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() { return false; }

        @Override
        public boolean sendReq(BaseReq req) { return false; }
    }
}
