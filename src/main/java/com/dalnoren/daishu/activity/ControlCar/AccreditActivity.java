/*
 * Lets the user grant another person access to one of their activated cars. onCreate loads the
 * activated-car list from the server, and getActivateCarList turns it into display strings in
 * mActivateCarList plus a plate-to-id map in mIdMap; showPopupWindow offers those strings for the
 * car field. On confirm, checkInput requires a car and a phone number, looks up the car's id by
 * the field's text, and confirmAccreditToServer posts the id and the processed phone number. The
 * car field's text is the only link between the chosen entry and mIdMap, so it must equal a key
 * built from prov_key and num.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccreditActivity extends BaseActivity {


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
    public String mTitle = "授权管理";
    @BindView(R.id.tv_accredit_car_accredit_activity)
    TextView mTvAccreditCarAccreditActivity;
    @BindView(R.id.et_accredit_contact_accredit_activity)
    EditText mEtAccreditContactAccreditActivity;
    @BindView(R.id.btn_confirm_accredit_accredit_activity)
    Button mBtnConfirmAccreditAccreditActivity;
    /**
     * Raw records from getActiveCarList, each a string map read for "id", "prov_key" and "num".
     */
    private ArrayList<Map<String, String>> mManageList;
    /**
     * Stays null until a non-empty car list arrives; showPopupWindow checks that null to choose
     * between the popup and a toast.
     */
    public ArrayList<String> mActivateCarList;
    /**
     * Keyed by the shown plate ("prov_key" + "num"), one id per car.
     */
    public HashMap<String, String> mIdMap;
    /**
     * Id sent as "carid"; it is set only in checkInput and keeps its previous value when mIdMap is
     * still null.
     */
    private String mId;
    /**
     * Phone number as typed, read in checkInput; it is transformed only when put into the request.
     */
    public String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the inflated layout, so setContentView must come first;
        // initTopBar then uses the bound views.
        setContentView(R.layout.activity_accredit);
        ButterKnife.bind(this);
        initTopBar();
        loadUserActivateCarList();
    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control, R.id.tv_accredit_car_accredit_activity, R.id.et_accredit_contact_accredit_activity, R.id.btn_confirm_accredit_accredit_activity})
    public void onViewClicked(View view) {
        // Only the return arrow, the car field and the confirm button act; clicks on the manage
        // bar and the contact field reach this switch but match no case.
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.tv_accredit_car_accredit_activity:
                showPopupWindow();
                break;
            case R.id.btn_confirm_accredit_accredit_activity:
                checkInput();
                break;
        }
    }

    /**
     * Checks the car first and then the phone, showing a toast and stopping at the first empty
     * value, so no request is sent with either one blank.
     */
    private void checkInput() {
        String carNum = mTvAccreditCarAccreditActivity.getText().toString();
        if (TextUtils.isEmpty(carNum)){
            Global.showToast("请选择授权车辆", AccreditActivity.this);
        }else{
            mPhone = mEtAccreditContactAccreditActivity.getText().toString();
            if (TextUtils.isEmpty(mPhone)){
                Global.showToast("请输入被授权者的手机号码", AccreditActivity.this);
            }else{
                if (mIdMap != null){
                        // The key is the car field's text, e.g. "A12345"; if it matches no key,
                        // get returns null and that null goes out as carid.
                        mId = mIdMap.get(carNum);
                }
                confirmAccreditToServer();
            }
        }
    }

    private void confirmAccreditToServer() {

        HashMap<String, String> params = new HashMap<>();
        params.put("carid", mId);
        Log.e("Token", "..............................................mToken " + mId);
        // The phone is sent as the result of AllUtils.enctyptPw, not as typed.
        params.put("phone",  AllUtils.getInstance().enctyptPw(mPhone));
        new BaseDataPresenter(AccreditActivity.this).loadData("https://app.carservice.example/v1/KulalaMemberCar/authoriseCar", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Any success callback shows the server message and then closes the screen,
                // whatever that message says.
                Global.showToast(data.msg, AccreditActivity.this);
                if ("授权成功".equals(data.msg)){
                }
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // On failure the screen stays open so the user can change the input and confirm
                // again; onError shows nothing.
                Global.showToast(data.msg, AccreditActivity.this);
            }

            @Override
            public void onError() {
            }
        });
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends an empty parameter map.
     */
    private void loadUserActivateCarList() {
        HashMap<String, String> params = new HashMap<>();
        new BaseDataPresenter(AccreditActivity.this).loadData("https://app.carservice.example/v1/KulalaMemberCar/getActiveCarList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // data.response is expected to be the list of car records; a null or empty list
                // leaves mActivateCarList null and shows a toast instead.
                mManageList = (ArrayList<Map<String, String>>) data.response;
                if (mManageList != null && mManageList.size() > 0) {
                    getActivateCarList(mManageList);
                } else {
                    Global.showToast("没有您的车辆信息", AccreditActivity.this);
                }
            }
            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, AccreditActivity.this);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Rebuilds the display list and the key-to-id map from scratch; records lacking "prov_key" or
     * "num" are left out of both. Example: prov_key "A" with num "12345" shows as "A12345" and
     * maps "A12345" to that record's id.
     */
    private void getActivateCarList(ArrayList<Map<String, String>> manageList) {
        mActivateCarList = new ArrayList<>();
        mIdMap = new HashMap<>();
        for (int i = 0; i < manageList.size(); i++) {
            Map<String, String> map = manageList.get(i);
            String id = map.get("id");
            if ((map.get("prov_key") != null) && (map.get("num") != null)) {
                mActivateCarList.add(map.get("prov_key") + map.get("num"));
                // If two records have the same plate, the list shows it twice and the map keeps
                // the id of the later one; a record without "id" maps to null.
                mIdMap.put(map.get("prov_key") + map.get("num"), id);
            }
        }
    }

    private void showPopupWindow() {
        if (mActivateCarList != null) {
            // Both width arguments are half the car field's width, e.g. 300 for a 600-pixel field,
            // and the height wraps its content.
            AllUtils.getInstance().showPopupWidnowAll(mTvAccreditCarAccreditActivity.getWidth() / 2,
                    mTvAccreditCarAccreditActivity.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT,
                    AccreditActivity.this, mTvAccreditCarAccreditActivity, mActivateCarList, mTvAccreditCarAccreditActivity, "");
        } else {
            // Reached when no usable car list has arrived, including while the first request is
            // still pending.
            Global.showToast("您没有激活的车辆...", AccreditActivity.this);
        }
    }
}
