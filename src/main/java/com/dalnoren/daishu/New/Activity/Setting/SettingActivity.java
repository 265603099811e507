/*
 * Shows a settings screen with a back control, three rows that each open WebActivity with a title
 * and a page address, and a logout button. Logout first asks for confirmation in a WarnDialog.
 * Only when the user confirms does it post a logout request through BaseDataPresenter. On success
 * it broadcasts "logout", calls Global.logout, finishes the screen and resets stored preferences;
 * a failure reply is shown as a toast.
 */
package com.dalnoren.daishu.New.Activity.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.utils.WebConstants;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView txt_safe, txt_aboutus, txt_feedback;
    private Button btn_logout;
    /**
     * Holds this activity, set in onCreate before initView. The dialog, the intents and the logout
     * callback all use it, and the callback casts it back to Activity to finish the screen.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        context = this;
        // Must run after setContentView, because findViewById looks views up in the inflated
        // act_setting layout.
        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        txt_safe = findViewById(R.id.txt_safe);
        txt_aboutus = findViewById(R.id.txt_aboutus);
        txt_feedback = findViewById(R.id.txt_feedback);
        btn_logout = findViewById(R.id.btn_logout);
        back.setOnClickListener(this);
        txt_safe.setOnClickListener(this);
        txt_aboutus.setOnClickListener(this);
        txt_feedback.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every view registered in initView routes here; an id not listed falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_logout:

                // The request is sent only from ensure, so leaving the dialog without confirming
                // keeps the session as it was.
                WarnDialog dialog = new WarnDialog(context, "是否退出登录",
                        new WarnDialog.EnsureListener() {
                            @Override
                            public void ensure() {
                                logoutRequst();
                            }
                        });
                dialog.show();
                break;
            case R.id.txt_aboutus: //关于我们
                // The three web rows share one pattern and differ only in the title text and the
                // WebConstants address passed as the "mTitle" and "url" extras.
                Intent intentWeb = new Intent(context, WebActivity.class);
                intentWeb.putExtra("mTitle", "关于我们");
                intentWeb.putExtra("url", WebConstants.ABOUT_USURL);
                startActivity(intentWeb);
                break;
            case R.id.txt_feedback://意见反馈
                Intent intent_feedback = new Intent(context, WebActivity.class);
                intent_feedback.putExtra("mTitle", "意见反馈");
                intent_feedback.putExtra("url", WebConstants.FEEDBACK);
                startActivity(intent_feedback);
                break;
            case R.id.txt_safe://账号与安全
                Intent intent_ss = new Intent(context, WebActivity.class);
                intent_ss.putExtra("mTitle", "账号与安全");
                intent_ss.putExtra("url", WebConstants.ACCOUNT_SAFE);
                startActivity(intent_ss);
                break;
        }
    }

    private void logoutRequst() {
        // The map stays empty, so the logout request carries no fields of its own.
        HashMap<String, String> params = new HashMap<>();
        new BaseDataPresenter(this)
                .loadData("http://app.example/v1/Member/logout", params, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        // The order is broadcast, then Global.logout, then finish. The preference
                        // writes after finish still run, because finish only schedules the end of
                        // the activity and does not stop this callback.
                        new DalnorenBroadcastUtils(context).sendBroadcast("logout", null);
                        Global.logout(context);
                        ((Activity) context).finish();
                        // removeAll wipes the preferences, and the listed keys are then written
                        // back as false or empty strings, so afterwards they exist with blank
                        // values instead of being absent.
                        SpUtils.removeAll(context);
                        SpUtils.putBoolean(SettingActivity.this, "BLUETOOTH", false);
                        SpUtils.putString(SettingActivity.this, "bind_bluetooth_car_name", "");
                        SpUtils.putString(SettingActivity.this, "bind_bluetooth_car_sig", "");
                        SpUtils.putString(SettingActivity.this, "mProv_key", "");
                        SpUtils.putString(SettingActivity.this, "mNum", "");
                    }

                    @Override
                    public void onFailure(BaseDataBean data) {
                        // The server's msg from the failure bean is shown as a toast, and the
                        // screen stays open.
                        Global.showToast(data.msg, context);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }
}
