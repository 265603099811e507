/*
 * Builds the add-car / edit-car form: the user picks a plate region from a popup of tag chips,
 * types the plate number, and picks brand, series and model in three steps through PickerActivity.
 * Each pick is looked up in a name-to-id map, which starts loading the next level's names from the
 * server, so the brand list must arrive before a series can be chosen, and so on. If the launching
 * intent carries "prov_key", the screen switches to modify mode and keeps the car id. On submit,
 * the collected ids and plate go to either the add or the update endpoint, and the activity
 * finishes with result code 2000.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.alan.FlowLayout;
import com.dalnoren.daishu.view.alan.picker.PickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 添加汽车界面
 */
public class AddCarManageActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Default title; isModify replaces it with mTitleModify and relabels the submit button with
     * mModify.
     */
    private String mTitle = "添加车辆";
    /**
     * Plate region abbreviations, 33 entries ending with "其他"; each becomes one chip in the popup,
     * and the chosen index is what addCarToServer sends as prov_key.
     */
    public String[] mCarGuishudi = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "黔", "滇", "藏", "陕", "甘", "青", "宁", "新", "其他"};
    private String mTitleModify = "修改汽车";
    private String mModify = "修改";
    /**
     * Type codes sent to PickerActivity with each list and read back in onActivityResult, so
     * startParse knows which level the returned name belongs to.
     */
    private static final String CAR_BRAND = "0";
    private static final String CAR_SERIES = "1";
    private static final String CAR_MODUL = "2";
    /**
     * The only request code this activity starts a picker with.
     */
    private static final int REQUEST_CODE = 1;
    /*以下是传递过来的数据*/
    public String mSeries;
    public String mBrand;
    public String mModule;
    public String mProv_key;
    public String mLogo;
    public String mNum;
    /**
     * Set in initIntent as prov_key followed by num, e.g. "京" + "A12345" gives "京A12345".
     */
    public String mCarnumber;
    /**
     * Non-null only when the intent carried "prov_key"; it selects the update endpoint and is sent
     * as "carid".
     */
    public String mId;

    /**
     * Server ids of the current series, brand and model picks, looked up by name in the maps below
     * and cleared when a higher level changes.
     */
    public String mChexi_id;
    public String mPinpai_id;
    public String mKuanxing_id;
    public View mRootView;
    public FlowLayout mFlowLayout;
    public String mMCarGuishudi;
    public String mMCarNumber;
    public String mMCarPinpai;
    public String mMCarChexi;
    public String mMCarChexing;
    public String mCarReturnDetail;
    public String mType;
    /**
     * Name-to-id maps filled by the three loaders; the picker returns only a name, so these maps
     * turn it back into an id.
     */
    public Map<String, String> mCheXiId = new HashMap<>();
    public Map<String, String> mPinPaiId = new HashMap<>();
    public Map<String, String> mKuanXingId = new HashMap<>();
    /**
     * Display names handed to PickerActivity; each list is rebuilt with its map in the same loop,
     * so they hold the same names.
     */
    public ArrayList<String> mPinpaiList = new ArrayList<>();
    public ArrayList<String> mChexiList = new ArrayList<>();
    public ArrayList<String> mChexingList = new ArrayList<>();
    /**
     * Index into mCarGuishudi set by a chip tap; it stays 0 until a chip is tapped.
     */
    public int mPositionGuishudi;
    public ImageView mIv_return_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public Button mBtn_car_shudi_add_car_manage_activity;
    public EditText mEt_car_number_add_car_car_control;
    public TextView mTv_show_pinpai_add_car_activity_car_control;
    public TextView mTv_show_chexi_add_car_activity_car_control;
    public TextView mTv_show_chexing_add_car_activity_car_control;
    public EditText mEt_car_vin_add_car_car_control;
    public ImageView mIv_scanner_add_car_activity_car_control;
    public EditText mEt_engine_number_add_car_car_control;
    public LinearLayout mLl_add_car_manage_activity;
    public Button mBtn_add_add_car_activity;
    public List<String> mChexiName;
    public List<String> mKuanXingName;
    public ArrayList<CarControlBean> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_add_car_manage);

        // initView, initTopBar, initIntent and loadCarPinPai run in a chain, so the form's views
        // and the top bar exist before modify mode retitles them.
        initView();
    }

    /**
     * Binds the form views and routes their clicks to this activity's onClick, then sets up the
     * top bar.
     */
    private void initView() {
        mLl_add_car_manage_activity = (LinearLayout) findViewById(R.id.ll_add_car_manage_activity);
        mBtn_car_shudi_add_car_manage_activity = (Button) findViewById(R.id.btn_car_shudi_add_car_manage_activity);
        mBtn_car_shudi_add_car_manage_activity.setOnClickListener(this);
        mEt_car_number_add_car_car_control = ((EditText) findViewById(R.id.et_car_activate_number_activate_activity));
        mTv_show_pinpai_add_car_activity_car_control = ((TextView) findViewById(R.id.tv_show_pinpai_add_car_activity_car_control));
        mTv_show_chexi_add_car_activity_car_control = ((TextView) findViewById(R.id.tv_show_chexi_add_car_activity_car_control));
        mTv_show_chexing_add_car_activity_car_control = ((TextView) findViewById(R.id.tv_show_chexing_add_car_activity_car_control));
        mTv_show_pinpai_add_car_activity_car_control.setOnClickListener(this);
        mTv_show_chexi_add_car_activity_car_control.setOnClickListener(this);
        mTv_show_chexing_add_car_activity_car_control.setOnClickListener(this);
        mEt_car_vin_add_car_car_control = ((EditText) findViewById(R.id.et_car_vin_add_car_car_control));
        mIv_scanner_add_car_activity_car_control = ((ImageView) findViewById(R.id.iv_scanner_activate_activity));
        mIv_scanner_add_car_activity_car_control.setOnClickListener(this);
        mEt_engine_number_add_car_car_control = ((EditText) findViewById(R.id.et_engine_number_add_car_car_control));
        mBtn_add_add_car_activity = ((Button) findViewById(R.id.btn_add_add_car_activity));
        mBtn_add_add_car_activity.setOnClickListener(this);
        initTopBar();
    }

    /**
     * Shows the add title, hides the top bar's add icon, and makes the back icon close the screen,
     * then reads the intent.
     */
    private void initTopBar() {
        mTv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = ((ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control));
        mIv_return_topbar_fragment_car_control = ((ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control));
        mTv_title_topbar_fragment_car_control.setText(mTitle);
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);
        mIv_return_topbar_fragment_car_control.setOnClickListener(this);
        initIntent();
    }

    /**
     * Reads the edit data from the intent, then starts the brand load whether or not the screen is
     * in modify mode.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The presence of "prov_key" alone decides modify mode; the other extras are read as
            // they are, and any of them may be null.
            if (intent.getStringExtra("prov_key") != null) {
                mProv_key = intent.getStringExtra("prov_key");
                mNum = intent.getStringExtra("num");
                mCarnumber = mProv_key + mNum;
                mBrand = intent.getStringExtra("brand");
                mSeries = intent.getStringExtra("series");
                mModule = intent.getStringExtra("module");
                mLogo = intent.getStringExtra("logo");
                mId = intent.getStringExtra("id");
                isModify();
            }
        }
        loadCarPinPai();
    }

    /**
     * Requests the brand list with no parameters; the reply fills mPinpaiList and mPinPaiId, which
     * the brand field's tap needs before it opens the picker.
     */
    private void loadCarPinPai() {
        //品牌
        HashMap<String, String> params = new HashMap<>();
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://api.example/v1/KulalaCar/getBrands", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // The reply is taken to be a list of maps with "name" and "id" keys.
                List<Map<String, String>> pinpai = (ArrayList<Map<String, String>>) data.response;
                // A null or empty reply leaves any earlier brands in place.
                if (pinpai != null && pinpai.size() > 0) {
                    mPinpaiList.clear();
                    mPinPaiId.clear();
                    for (int i = 0; i < pinpai.size(); i++) {
                        Map<String, String> map = pinpai.get(i);
                        String name = map.get("name");
                        mPinpaiList.add(name);
                        // If two entries share a name, the list shows it twice but the map keeps
                        // only the id of the last one.
                        mPinPaiId.put(name, map.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, AddCarManageActivity.this);
                // Failure shows the server message as a toast; an error callback does nothing.
                System.out.println("..............................................6");
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Loads the series for one brand id. It is called from startParse each time a brand is picked,
     * even when the same brand is picked again.
     */
    private void loadCarChexi(String pinpaiID) {
        //车系
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null id into the text "null".
        params.put("id", "" + pinpaiID);
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://api.example/v1/KulalaCar/getSeries", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                List<Map<String, String>> chexi = (List<Map<String, String>>) data.response;
                // An empty or null reply keeps the series of the brand picked before.
                if (chexi != null && chexi.size() > 0) {
                    mChexiList.clear();
                    mCheXiId.clear();
                    for (int i = 0; i < chexi.size(); i++) {
                        Map<String, String> map = chexi.get(i);
                        String name = map.get("name");
                        mChexiList.add(name);
                        mCheXiId.put(name, map.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, AddCarManageActivity.this);
            }

            @Override
            public void onError() {
            }
        });

    }

    /**
     * Loads the models for one series id, in the same way as loadCarChexi, and fills mChexingList
     * and mKuanXingId.
     */
    private void loadCarChexing(String chexiId) {
        //车型
        HashMap<String, String> params = new HashMap<>();
        // As with the series load, a null id is sent as the text "null".
        params.put("id", "" + chexiId);
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://api.example/v1/KulalaCar/getModels", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                List<Map<String, String>> chexing = (List<Map<String, String>>) data.response;
                // An empty or null reply keeps the previous models in the list.
                if (chexing != null && chexing.size() > 0) {
                    mChexingList.clear();
                    mKuanXingId.clear();
                    for (int i = 0; i < chexing.size(); i++) {
                        Map<String, String> map = chexing.get(i);
                        String name = map.get("name");
                        mChexingList.add(name);
                        mKuanXingId.put(name, map.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, AddCarManageActivity.this);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Only relabels the title and the submit button; the form fields are not prefilled from the
     * intent data.
     */
    private void isModify() {
        mTv_title_topbar_fragment_car_control.setText(mTitleModify);
        mBtn_add_add_car_activity.setText(mModify);
    }

    @Override
    public void onClick(View v) {
        // Routes the taps of the back icon, region button, submit button and the three picker
        // fields.
        switch (v.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.btn_car_shudi_add_car_manage_activity:
                showCarGuiShudi();
                break;
            case R.id.btn_add_add_car_activity:    //点击添加汽车
                addCar();
                break;
            case R.id.tv_show_pinpai_add_car_activity_car_control:
                // The brand picker opens only after the brand load has returned at least one name.
                if (mPinpaiList.size() > 0) {
                    getCarDetail(mPinpaiList, CAR_BRAND);
                } else {
                    Global.showToast("暂无车辆信息", this);
                }
                break;
            case R.id.tv_show_chexi_add_car_activity_car_control:
                //车系
                if (!TextUtils.isEmpty(mTv_show_pinpai_add_car_activity_car_control.getText().toString())) {
                    // When a brand is shown but no series have loaded, the tap does nothing and
                    // shows no message.
                    if (mChexiList.size()>0){
                        getCarDetail(mChexiList, CAR_SERIES);
                    }
                } else {
                    Global.showToast("请选择车辆品牌", this);
                }
                break;
            case R.id.tv_show_chexing_add_car_activity_car_control:
                // The model field needs a series shown first; with an empty model list the tap is
                // ignored.
                if (!TextUtils.isEmpty(mTv_show_chexi_add_car_activity_car_control.getText().toString())) {
                    if (mChexingList.size()>0){
                        getCarDetail(mChexingList, CAR_MODUL);
                    }
                } else {
                    Global.showToast("请选择车系", this);
                }
                break;
        }
    }

    /**
     * Sends the names and the type code to PickerActivity; startParse uses the type that comes
     * back to tell the three levels apart.
     */
    public void getCarDetail(ArrayList<String> list, String type) {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putStringArrayListExtra("data", list);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Any returned intent is parsed, whatever the request or result code; a null intent, as when
     * the picker is left without a choice, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            mCarReturnDetail = data.getStringExtra("detail");
            mType = data.getStringExtra("type");
            startParse(mCarReturnDetail, mType);
        }
    }

    /**
     * Applies one picked name to its level and cascades. Example: picking brand B after brand A
     * clears the series and model text and ids, stores B's id, and loads B's series. Re-picking A
     * keeps the lower choices.
     */
    private void startParse(String carReturnDetail, String type) {
        if (carReturnDetail != null && type != null) {
            switch (type) {
                case CAR_BRAND:
                    // A different brand drops the series and model picked for the earlier one.
                    if (!carReturnDetail.equals(mTv_show_pinpai_add_car_activity_car_control.getText().toString())) {
                        mTv_show_chexi_add_car_activity_car_control.setText("");
                        mTv_show_chexing_add_car_activity_car_control.setText("");
                        mChexi_id = null;
                        mKuanxing_id = null;
                    }
                    mTv_show_pinpai_add_car_activity_car_control.setText(carReturnDetail);
                    // A name not in the map gives a null id, which loadCarChexi then sends as
                    // "null".
                    mPinpai_id = mPinPaiId.get(carReturnDetail);
                    // Choosing a brand starts the series load.
                    loadCarChexi(mPinpai_id);
                    break;
                case CAR_SERIES:
                    // A different series drops the model picked for the earlier one.
                    if (!carReturnDetail.equals(mTv_show_chexi_add_car_activity_car_control.getText().toString())) {
                        mTv_show_chexing_add_car_activity_car_control.setText("");
                        mKuanxing_id = null;
                    }
                    mTv_show_chexi_add_car_activity_car_control.setText(carReturnDetail);
                    mChexi_id = mCheXiId.get(carReturnDetail);
                    // Re-picking the same series keeps the shown model but still reloads the model
                    // list.
                    loadCarChexing(mChexi_id);
                    break;
                case CAR_MODUL:
                    // The last level starts no further load.
                    mKuanxing_id = mKuanXingId.get(carReturnDetail);
                    mTv_show_chexing_add_car_activity_car_control.setText(carReturnDetail);
                    break;
            }
        }
    }

    /**
     * Reads the five shown values and submits only when all are non-empty; the VIN and engine
     * number fields are neither checked nor sent.
     */
    private void addCar() {
        mMCarGuishudi = mBtn_car_shudi_add_car_manage_activity.getText().toString();
        mMCarNumber = mEt_car_number_add_car_car_control.getText().toString();
        mMCarPinpai = mTv_show_pinpai_add_car_activity_car_control.getText().toString();
        mMCarChexi = mTv_show_chexi_add_car_activity_car_control.getText().toString();
        mMCarChexing = mTv_show_chexing_add_car_activity_car_control.getText().toString();
        // For example, a filled plate with no model chosen ends at the toast, and nothing is sent.
        if (!TextUtils.isEmpty(mMCarGuishudi) && !TextUtils.isEmpty(mMCarNumber) && !TextUtils.isEmpty(mMCarPinpai) && !TextUtils.isEmpty(mMCarChexi) && !TextUtils.isEmpty(mMCarChexing)) {
            addCarToServer();
        } else {
            Global.showToast("信息没有填写完整...", this);
        }

    }

    /**
     * Sends the picked ids and the plate. Ids that were never resolved go in as null values, which
     * HashMap accepts.
     */
    private void addCarToServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("series", mChexi_id);
        params.put("brand", mPinpai_id);
        params.put("module", mKuanxing_id);
        // The region is taken from the array by the stored index, not from the button text.
        params.put("prov_key", "" + mCarGuishudi[mPositionGuishudi]);
        params.put("num", "" + mMCarNumber);
        // In modify mode the car's id goes to the update call, so that car is changed, not added again.
        if (mId != null) {
            params.put("carid", mId);
        }
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        // The update endpoint comes from a string resource, and the add endpoint is written
        // inline.
        presenter.loadData(mId != null ? getString(R.string.UPDATEKULALA) : "http://api.example/v1/KulalaMemberCar/add", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {

                Global.showToast(data.msg + "操作成功", AddCarManageActivity.this);
                Intent intent = new Intent();
                // Result code 2000 tells the caller that a car was added or changed before this
                // screen closes.
                setResult(2000, intent);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg + "操作失败", AddCarManageActivity.this);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Opens the region popup; a new popup view is built on every tap.
     */
    public void showCarGuiShudi() {
        flateFlowLayout();
    }

    /**
     * Builds the region popup: one chip per mCarGuishudi entry in a new FlowLayout inside the
     * popup's ScrollView, then shows it anchored to the bottom of the form layout.
     */
    private void flateFlowLayout() {
        mRootView = View.inflate(this, R.layout.popupwindow_car_shudi, null);
        LinearLayout ll = (LinearLayout) mRootView.findViewById(R.id.ll_add_car_popupwindow);
        ScrollView scrollView = (ScrollView) mRootView.findViewById(R.id.srollview);
        mFlowLayout = new FlowLayout(this);
        // 10dp, converted to pixels, is used both as the flow layout's padding and as each chip's
        // padding.
        int padding = AllUtils.getInstance().dip2px(10);
        mFlowLayout.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < mCarGuishudi.length; i++) {
            TextView view = new TextView(this);
            view.setText(mCarGuishudi[i]);
            // The loop index is copied to a final local so the click listener can capture it.
            final int k = i;
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            // 每个归属地标签使用随机背景色
            Random random = new Random();
            // nextInt(200) returns 0 to 199, so each channel lands in 30 to 229; e.g. 0 gives 30
            // and 199 gives 229, which keeps each chip away from both full black and full white.
            int r = random.nextInt(200) + 30;
            int g = random.nextInt(200) + 30;
            int b = random.nextInt(200) + 30;
            // The colour is drawn as a rounded background with a radius argument of 10.
            Drawable drawable = AllUtils.getInstance().getCircleBackgroundDrawable(Color.rgb(r, g, b), 10);
            view.setBackground(drawable);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stores the index and shows the region on the button, which makes
                    // addCar see a non-empty region; the popup is not dismissed here.
                    mBtn_car_shudi_add_car_manage_activity.setText(mCarGuishudi[k]);
                    mPositionGuishudi = k;
                }
            });
            mFlowLayout.addView(view);
        }
        // Chips go into the FlowLayout, and the FlowLayout goes into the ScrollView, so a long
        // list of regions can scroll.
        scrollView.addView(mFlowLayout);

        AllUtils.getInstance().showPopupWindowBottom(this, mRootView, mLl_add_car_manage_activity);
    }


}
