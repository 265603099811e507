package com.dalnoren.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Constants;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 手机号 + 密码登录；成功后保存登录信息（下次启动按 uuid 自动登录）并回到调用页。
 */
public class LoginActivity extends BaseActivity {

    private EditText editPhone;
    private EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editPhone = (EditText) findViewById(R.id.edit_phone_login);
        editPassword = (EditText) findViewById(R.id.edit_password_login);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String phone = editPhone.getText().toString().trim();
        // The password is not trimmed, so its spaces count, unlike the phone's.
        String password = editPassword.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            Global.showToast("请输入手机号和密码", this);
            return;
        }
        // Stored globally before the request, because the same id is sent as uuid and used for
        // auto login.
        Constants.JPUSH_REGISTERID = JPushInterface.getRegistrationID(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // This request sends only the enctyptPw result, never the raw password.
        params.put("password", AllUtils.getInstance().enctyptPw(password));
        params.put("uuid", Constants.JPUSH_REGISTERID);
        new BaseDataPresenter(this).loadData("https://api.carapp.example/v1/member/login", params, getString(R.string.login_loading), new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Unchecked cast to a string map: a response of another shape fails here or where
                // it is used.
                Map<String, String> user = (Map<String, String>) data.response;
                Global.USERINFOMAP = user;
                // A copy is serialized, so later changes to USERINFOMAP do not alter the saved
                // login.
                Global.LOGIN_INFO_MAP = new HashMap<>(user);
                Global.serializeData(getContext(), Global.LOGIN_INFO_MAP, "login");
                // The token is saved under "data", where WebActivity reads it back for its header.
                Global.serializeData(getContext(), user.get("token"), "data");
                SpUtils.putString(getContext(), "uid", user.get("id"));
                SpUtils.putString(getContext(), "franchiser", user.get("franchiser"));
                SpUtils.putString(getContext(), "franchiser_price", user.get("franchiser_price"));
                SpUtils.putString(getContext(), "pattern_lock_passwork", user.get("pwd"));
                SpUtils.putString(getContext(), "pattern_lock_user_head_password", user.get("avatar"));
                SpUtils.putString(getContext(), "pattern_lock_user_phone_password", user.get("phone"));
                SpUtils.putString(getContext(), "pattern_lock_user_jin_price", user.get("jin_price"));
                SpUtils.putString(getContext(), "borrow_car", user.get("master"));
                SpUtils.putString(getContext(), "identity", user.get("role"));
                // RESULT_OK tells the caller the login succeeded; leaving with back keeps the
                // result canceled.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, getContext());
            }

            @Override
            public void onError() {
                Global.showToast("网络连接失败", getContext());
            }
        });
    }
}
