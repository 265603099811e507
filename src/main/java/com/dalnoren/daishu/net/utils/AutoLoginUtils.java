/*
 * Restores a saved login when the app starts and renews the session with the server. autoLogin
 * must run first, because it sets the context that login, threeOtherLogin and getResources use. It
 * also fills shared Global and Constants values that are read later. A saved login map selects the
 * uuid login; otherwise a saved non-empty openid selects the openid request, and with neither no
 * request is made. A successful login stores the user map in Global.USERINFOMAP and starts
 * RongUtils.
 */
package com.dalnoren.daishu.net.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Constants;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginUtils {
    private Context mContext;
    public void autoLogin(Context cxt){
        mContext = cxt;
        CookieSyncManager.createInstance(mContext);//cookie有关的初始化
        Global.LOGIN_INFO_MAP = (HashMap<String, String>) Global.readSerializeData(mContext, "login");
        Global.LOGIN_OPENID = (String) Global.readSerializeData(mContext, "login_open_id");//得到保存的登陆openid
        Constants.JPUSH_REGISTERID = JPushInterface.getRegistrationID(mContext);
        Global.SDK_VERSION = Global.getAndroidSDKVersion();
        Global.getScreenWH(mContext);//得到系统当前宽/高

        // The saved map is only tested for null here; login() itself sends just the registration
        // ID, not the map's contents.
        if (Global.LOGIN_INFO_MAP != null) {
            login();
        }else if(!TextUtils.isEmpty(Global.LOGIN_OPENID)){
            threeOtherLogin();
        }
    }

    /**
     * 登录方法【通过uuid登录】
     */
    public void login() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The uuid is the registration ID refreshed in autoLogin, or one set later by the push
        // receiver.
        params.put("uuid", Constants.JPUSH_REGISTERID);

        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(mContext);
        baseDataPresenter.loadData("https://api.carapp.example/v1/member/login", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean dataBean) {
                // Only code 200 updates state; any other code delivered to onSuccess is ignored.
                if(dataBean.code == 200) {
                    Global.USERINFOMAP = (Map<String, String>) dataBean.response;//得到登陆后的用户信息
                    // Copies six response fields into shared preferences under the key names as
                    // given. A field absent from the response comes back as null from Map.get.
                    SpUtils.putString(mContext, "pattern_lock_passwork", Global.USERINFOMAP.get("pwd"));
                    SpUtils.putString(mContext, "pattern_lock_user_head_password", Global.USERINFOMAP.get("avatar"));
                    SpUtils.putString(mContext, "pattern_lock_user_phone_password", Global.USERINFOMAP.get("phone"));
                    SpUtils.putString(mContext, "pattern_lock_user_jin_price", Global.USERINFOMAP.get("jin_price"));
                    SpUtils.putString(mContext, "borrow_car", Global.USERINFOMAP.get("master"));
                    SpUtils.putString(mContext, "identity", Global.USERINFOMAP.get("role"));
                    Log.e("Token", ".............................................." + "自动登录 " + Global.USERINFOMAP.get("master"));
                    RongUtils rongUtils = new RongUtils(mContext);
                    rongUtils.init();
                }
            }

            @Override
            public void onFailure(BaseDataBean dataBean) {
                // A rejected uuid login clears the stored login through Global.logout.
                Global.logout(mContext);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Resets the context's Resources to a default Configuration before returning them.
     * updateConfiguration changes the Resources object itself, so later lookups through the same
     * context see the defaults too.
     */
    public Resources getResources() {
        Resources res = mContext.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void threeOtherLogin() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qqkey", Global.LOGIN_OPENID);
        params.put("uuid", Constants.JPUSH_REGISTERID);

        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(mContext);
        // Passes the login_loading text as loadingText, where login() passes null.
        baseDataPresenter.loadData("https://api.carapp.example/v1/member/register", params, getResources().getString(R.string.login_loading), new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean dataBean) {
                // Success here is judged by a non-null response alone, without checking the code.
                if(dataBean.response != null) {
                    Global.USERINFOMAP = (Map<String, String>) dataBean.response;
                    // Saves the openid again under "login_open_id", the key autoLogin reads on the
                    // next start.
                    Global.serializeData(mContext, Global.LOGIN_OPENID, "login_open_id");//保存登陆后的openid
                    RongUtils rongUtils = new RongUtils(mContext);
                    rongUtils.init();
                }
            }

            @Override
            public void onFailure(BaseDataBean dataBean) {
            }

            @Override
            public void onError() {
            }
        });
    }
}
