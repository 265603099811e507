/*
 * Lets the user set or cancel a distance-based fence around a car through two server calls.
 * onCreate binds the views, then initIntent reads the "distance" and "gps" extras. A non-empty
 * distance switches the screen into cancel mode: it relabels the confirm button, fills the field
 * and blocks typing. The confirm click then branches on cancelRail. In cancel mode it posts to the
 * cancel endpoint; otherwise checkBeforConfim validates the typed text and confimDistanceToServer
 * sends it with the coordinates. Success on either request returns RESULT_OK to the caller and
 * closes the screen, while a failure shows the server's message and keeps the screen open.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;

import java.util.HashMap;

/**
 * 车辆围栏
 */
public class CarRailActivity extends BaseActivity {

    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.et_distance_car_rail_activity)
    EditText mEtDistanceCarRailActivity;
    @BindView(R.id.btn_confirm_car_rail_activity)
    Button mBtnConfirmCarRailActivity;

    /**
     * Raw coordinate text from the "gps" extra; confimDistanceToServer splits it on a comma,
     * taking latitude from the first part and longitude from the second.
     */
    private String mGps;

    public String mTitle = "围栏";
    public String mRailDistance;
    /**
     * True only when the screen opened with an existing fence distance; decides whether the
     * confirm button cancels the fence or sets a new one.
     */
    public boolean cancelRail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rail);
        // Binding has to come before initIntent and initTopBar, since both write to the bound
        // views, which are still null until this call.
        ButterKnife.bind(this);

        initIntent();

        initTopBar();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mRailDistance = intent.getStringExtra("distance");
        mGps = intent.getStringExtra("gps");

        // A missing or empty distance extra leaves the screen in set mode, with the field editable
        // and cancelRail false.
        if (!TextUtils.isEmpty(mRailDistance)){
            mBtnConfirmCarRailActivity.setText("取消围栏");
            cancelRail = true;
            mEtDistanceCarRailActivity.setText(mRailDistance);
            // TYPE_NULL keeps the keyboard from editing the shown distance while the screen is in
            // cancel mode.
            mEtDistanceCarRailActivity.setInputType(InputType.TYPE_NULL);
        }

    }


    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.btn_confirm_car_rail_activity})
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;

            //   确认
            case R.id.btn_confirm_car_rail_activity:
                if (cancelRail){
                    // 取消围栏
                    cancelRailToServer();
                }
                else {
                    checkBeforConfim();
                }

                break;
        }
    }

    private void cancelRailToServer() {

        // The cancel request carries an empty parameter map, so only the endpoint tells the server
        // what to do.
        HashMap<String,String> params = new HashMap<String,String>();
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("https://app.carservice.example/v1/KulalaCar/cancelFence",params,null,new IBaseDataListener(){
            @Override
            public void onSuccess(BaseDataBean data)
            {
                // RESULT_OK tells the caller the fence changed; the screen closes only on success,
                // so a failed cancel can be retried.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data)
            {
                Global.showToast(data.msg,CarRailActivity.this);
            }

            @Override
            public void onError()
            {

            }
        });
    }

    private void checkBeforConfim() {

        String distance = mEtDistanceCarRailActivity.getText().toString();

        if (TextUtils.isEmpty(distance)){
            Global.showToast("请设置围栏距离",this);
        }
        else {
            try {
                // Parsed only to validate; the typed text itself is what gets sent, so "1.50" goes
                // out as "1.50" rather than as a reformatted float.
                Float.parseFloat(distance);
            } catch (Exception e) {
                Global.showToast("请输入数字",this);
                return;
            }

            // 确认设置
            confimDistanceToServer(distance);
        }
    }

    private void confimDistanceToServer(String distance) {
        HashMap<String, String> params = new HashMap<String, String>();

        String loaction = mGps;
        // Without a gps extra the request carries only the distance. With one such as
        // "30.5,120.1", lat becomes "30.5" and lnt "120.1" after a round trip through double, so
        // the text must hold two numeric parts joined by a comma or parsing throws.
        if (!TextUtils.isEmpty(loaction)) {
            String[] latLng = loaction.split(",");
            params.put("lat", "" + Double.parseDouble(latLng[0]));
            params.put("lnt", "" + Double.parseDouble(latLng[1]));
        }
        params.put("distance",distance);

        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("https://app.carservice.example/v1/KulalaCar/setFence", params, null, new IBaseDataListener(){
            @Override
            public void onSuccess(BaseDataBean data)
            {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data)
            {
                Global.showToast(data.msg,CarRailActivity.this);
            }

            @Override
            public void onError()
            {

            }
        });

    }


    /**
     * Sets the top bar's title and hides its add icon, since this screen has nothing to add.
     */
    private void initTopBar()
    {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }
}
