/*
 * Shows one car's maintenance-mode switch and lets the user flip it on the server. onCreate binds
 * the views, then initIntent reads the mode, car number and logo extras and calls initView to fill
 * the screen from them. Tapping the mode image calls changeModeState, which asks the server for
 * the opposite of the current selection. Only a successful reply flips the image, hands the new
 * mode back to the caller with result code 2 and closes the screen.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.dalnoren.daishu.utils.AllUtils;

import java.util.HashMap;

public class RepairCarModeActivity extends BaseActivity {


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
    @BindView(R.id.iv_logo_repair_car_mode_activity)
    ImageView mIvLogoRepairCarModeActivity;
    @BindView(R.id.tv_car_num_repair_car_mode_activity)
    TextView mTvCarNumRepairCarModeActivity;
    @BindView(R.id.iv_mode_repair_car_mode_activity)
    ImageView mIvModeRepairCarModeActivity;
    @BindView(R.id.tv_explain_repair_car_mode_activity)
    TextView mTvExplainRepairCarModeActivity;
    public String mTitle = "维修模式";
    /**
     * Raw value of the "mode" extra. Only the exact string "1" counts as on, so null, "0" or any
     * other value shows the switch off.
     */
    public String mMode;
    public String mCarNum;
    public String mLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_repair_car_mode);
        // Binding must come before initIntent, because initIntent calls initView, which writes
        // into these bound view fields; calling it earlier would find them null.
        ButterKnife.bind(this);
        initIntent();
        initTopBar();
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        // Comparing from the literal side means a missing extra (null) is treated as off instead
        // of throwing.
        if("1".equals(mMode)) {
            mIvModeRepairCarModeActivity.setSelected(true);
        }else {
            mIvModeRepairCarModeActivity.setSelected(false);
        }

        // A missing or empty car number leaves whatever text the layout already has.
        if(!TextUtils.isEmpty(mCarNum)) {
            mTvCarNumRepairCarModeActivity.setText(mCarNum);
        }

        if(!TextUtils.isEmpty(mLogo)) {
            // The logo string goes to AllUtils with its CIRCLE option; nothing is loaded when the
            // extra is absent or empty.
            AllUtils.getInstance().displayImage(mIvLogoRepairCarModeActivity, mLogo, AllUtils.CIRCLE, 0);
        }

    }

    private void initIntent() {
        Intent intent = getIntent();
        mMode = intent.getStringExtra("mode");
        mCarNum = intent.getStringExtra("carNum");
        mLogo = intent.getStringExtra("logo");
        Log.e("Token","logo4:                          "+mLogo);
        // initView is called only after all three extras are stored, since it reads every one of
        // them.
        initView();
    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control, R.id.iv_mode_repair_car_mode_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.iv_mode_repair_car_mode_activity:
                changeModeState();
                break;
        }
    }

    private void changeModeState() {
        // Requests the opposite of what the image shows: selected (on) sends "0" and unselected
        // sends "1". The image itself is left alone until the server answers.
        if(mIvModeRepairCarModeActivity.isSelected()) {
            sendModeStateToServer("0");
        }else {
            sendModeStateToServer("1");
        }
    }

    private void sendModeStateToServer(String open) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The request carries a single field, open, holding "0" or "1".
        hashMap.put("open",""+open);
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("http://app.example/v1/car/maintenance", hashMap, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Intent inent = new Intent();
                // The flip uses the selection at reply time, not the value sent. For example,
                // unselected sends "1", then on success becomes selected and returns mode "1"; the
                // two agree as long as the selection did not change in between.
                if(mIvModeRepairCarModeActivity.isSelected()) {
                    mIvModeRepairCarModeActivity.setSelected(false);
                    inent.putExtra("mode","0");
                }else {
                    mIvModeRepairCarModeActivity.setSelected(true);
                    inent.putExtra("mode","1");
                }
                // Result code 2 with the "mode" extra tells the calling screen the new state. The
                // screen then closes, so each visit makes at most one successful change.
                setResult(2, inent);
                finish();

            }
            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // On failure the server's msg is shown as a toast, the switch keeps its old state
                // and the screen stays open for another try.
                Global.showToast(baseDataBean.msg, RepairCarModeActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }
}
