package com.dalnoren.daishu.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.net.utils.AutoLoginUtils;
import com.dalnoren.daishu.presenter.BaseDataPresenter;

import java.util.Map;

/**
 * 启动页：自动登录、读取 H5 链接，然后进入首页（首页检查版本）。
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AutoLoginUtils().autoLogin(getApplicationContext());
        // Asynchronous: the main screen opens at once, so H5Map may still be null there. The
        // application context is used because this activity finishes before the reply arrives.
        new BaseDataPresenter(getApplicationContext()).loadData("https://api.carapp.example/v1/index/h5links", null, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Global.H5Map = (Map<String, String>) data.response;
            }

            // Failures are ignored, and H5Map keeps its old value, which may be null.
            @Override
            public void onFailure(BaseDataBean data) {
            }

            @Override
            public void onError() {
            }
        });
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
