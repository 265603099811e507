package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;

import java.util.HashMap;

/**
 * A car's activation: shows whether the car (extra "id") is active (extra "isActivate") and activates
 * an inactive one on the server, then goes back to the car list.
 */
public class ActivateCarActivity extends BaseActivity implements View.OnClickListener {

    private String mCarId;
    private TextView mTvState;
    private Button mBtnActivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_car);
        mCarId = getIntent().getStringExtra("id");
        // A missing extra counts as inactive, so the activate button shows.
        boolean active = getIntent().getBooleanExtra("isActivate", false);
        mTvState = (TextView) findViewById(R.id.tv_state_activate_car);
        mBtnActivate = (Button) findViewById(R.id.btn_activate_activate_car);
        findViewById(R.id.iv_return_activate_car).setOnClickListener(this);
        mBtnActivate.setOnClickListener(this);
        showState(active);
    }

    private void showState(boolean active) {
        mTvState.setText(active ? "已激活" : "未激活");
        // An active car hides the button, so it cannot be activated again from here.
        mBtnActivate.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_return_activate_car) {
            finish();
            return;
        }
        // Only the activate button reaches this point, since the return button returns above.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mCarId);
        new BaseDataPresenter(this).loadData("http://app.carservice.example/v1/KulalaMemberCar/activate", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Global.showToast(data.msg, ActivateCarActivity.this);
                // The state is updated before finish, but the screen closes right after.
                showState(true);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // A refusal shows the server's message and leaves the state unchanged, so the user
                // can try again.
                Global.showToast(data.msg, ActivateCarActivity.this);
            }

            @Override
            public void onError() {
                Global.showToast("网络连接失败", ActivateCarActivity.this);
            }
        });
    }
}
