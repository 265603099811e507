/*
 * Collects a car's details on one form and posts them as a new car record. Brand, series and model
 * are picked in a cascade: the brand list loads in onCreate, and each pick comes back from
 * PickerActivity as a display name. That name is looked up in a name-to-id map, and the next
 * level's list is then fetched with that id. Four date fields share one TimePickerView, the
 * insurer comes from a second screen under request 999, and the insurance city comes from a
 * bundled asset. Submit checks the plate and the three ids, builds a form map and posts it.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.Frame.view.KeyValueView;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.AddressUtil.CityS.City;
import com.dalnoren.daishu.Dialog.SelectDialog;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.view.alan.FlowLayout;
import com.dalnoren.daishu.view.alan.picker.PickerActivity;
import com.dalnoren.daishu.view.timeview.TimePickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AddCarInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only from the request-999 result; when it and its name are non-null, the name is sent as
     * "insurance".
     */
    BaoxianCompany company;
    private EditText edit_daima;
    private EditText edit_fadongjinum;
    private EditText edit_fadongjipailiang;
    private EditText edit_rundistance;
    private EditText edit_name;
    private EditText edit_idcardnum;
    OkHttpManager okHttpManager;
    /**
     * The 33 plate-region labels shown as tiles by flateFlowLayout; the chosen index goes to
     * mPositionGuishudi, and the label at that index is sent as "prov_key".
     */
    public String mCarGuishudi[] = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "黔", "滇", "藏", "陕", "甘", "青", "宁", "新", "其他"};
    /**
     * Display names fed to PickerActivity, one list per cascade level, each refilled by its loader
     * when the server returns a non-empty list.
     */
    public ArrayList<String> mPinpaiList = new ArrayList<>();
    public ArrayList<String> mChexiList = new ArrayList<>();
    public ArrayList<String> mChexingList = new ArrayList<>();
    /**
     * Name-to-id maps matching the three lists; picker results are names, so ids are found here,
     * and of two equal names only the later id is kept.
     */
    public Map<String, String> mPinPaiId = new HashMap<String, String>();
    public Map<String, String> mCheXiId = new HashMap<String, String>();
    public Map<String, String> mKuanXingId = new HashMap<String, String>();
    public FlowLayout mFlowLayout;
    public View mRootView;
    private LinearLayout lly;
    private LinearLayout lly_left;
    private KeyValueView kv_pinpai;
    private KeyValueView kv_chexi;
    private KeyValueView kv_chexing;
    private KeyValueView kv_maketime;
    private KeyValueView kv_roadtime;
    private KeyValueView kv_year;
    private KeyValueView kv_daoqitime;
    private KeyValueView kv_baoxiancompany;
    private TimePickerView pvTime;
    /**
     * Ids of the current picks, set in startParse; a new brand nulls the series and model ids, and
     * a new series nulls the model id.
     */
    public String mKuanxing_id;
    public String mChexi_id;
    public String mPinpai_id;
    /**
     * The level code and name from the last picker result, passed straight to startParse.
     */
    public String mType;
    public String mCarReturnDetail;

    /**
     * Level codes sent to the picker as "type" and read back to route the result in startParse.
     */
    private static final String CAR_BRAND = "0";
    private static final String CAR_SERIES = "1";
    private static final String CAR_MODUL = "2";
    private Button btn_car_shudi_add_car_manage_activity;
    private Button btn_commit;
    /**
     * Stays 0 until a region tile is tapped, so submitting without a tap sends the label at index
     * 0.
     */
    public int mPositionGuishudi;
    private KeyValueView kv_guohu;
    /**
     * The two transfer options, added once in onCreate; updateInfoRequest maps the first to "1".
     */
    private List<String> guohudatas = new ArrayList<>();
    private SelectDialog selectdialog;
    /**
     * Cities parsed from the asset, in file order; mAllCities holds sorted copies.
     */
    private List<City> result = new ArrayList<>();
    private List<City> mAllCities = new ArrayList<>();
    private KeyValueView kv_toubaocity;
    /**
     * Names shown in the insurance-city dialog, built from result and so in asset-file order; a
     * picked index reads back into this list.
     */
    private List<String> citydatas = new ArrayList<>();
    private EditText et_car_activate_number_activate_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before anything else because it binds every view the later steps and
        // click handlers use.
        setContentView(R.layout.act_add_car_info);
        initView();
        loadCarPinPai();
        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        updateGuohudata();
        // Reads and parses the city asset during onCreate, so citydatas is full before the city
        // field can be tapped.
        initCity();

    }

    /**
     * Reads an asset as text by joining its lines; on an IOException it prints the trace and
     * returns what was read so far, which may be empty.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();

            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));

            String line;

            // Line breaks are dropped as lines are joined, which leaves JSON meaning unchanged
            // because whitespace between tokens is insignificant.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Appends both options on each call; only onCreate calls it, so the list holds exactly two.
     */
    private void updateGuohudata() {
        guohudatas.add("是");
        guohudatas.add("否");
    }

    /**
     * Binds the form views and registers this activity as the click listener, so every tappable
     * field is handled in onClick's switch.
     */
    private void initView() {
        okHttpManager = OkHttpManager.getInstance();

        lly_left = ((LinearLayout) findViewById(R.id.lly_left));
        lly_left.setOnClickListener(this);
        btn_car_shudi_add_car_manage_activity = ((Button) findViewById(R.id.btn_car_shudi_add_car_manage_activity));
        btn_car_shudi_add_car_manage_activity.setOnClickListener(this);
        lly = ((LinearLayout) findViewById(R.id.lly));
        et_car_activate_number_activate_activity = ((EditText) findViewById(R.id.et_car_activate_number_activate_activity));


        kv_pinpai = ((KeyValueView) findViewById(R.id.kv_pinpai));
        kv_pinpai.setOnClickListener(this);
        kv_chexi = ((KeyValueView) findViewById(R.id.kv_chexi));
        kv_chexi.setOnClickListener(this);
        kv_chexing = ((KeyValueView) findViewById(R.id.kv_chexing));
        kv_chexing.setOnClickListener(this);
        edit_daima = ((EditText) findViewById(R.id.edit_daima));
        edit_fadongjinum = ((EditText) findViewById(R.id.edit_fadongjinum));
        edit_fadongjipailiang = ((EditText) findViewById(R.id.edit_fadongjipailiang));
        kv_maketime = ((KeyValueView) findViewById(R.id.kv_maketime));
        kv_maketime.setOnClickListener(this);
        kv_roadtime = ((KeyValueView) findViewById(R.id.kv_roadtime));
        kv_roadtime.setOnClickListener(this);
        edit_rundistance = ((EditText) findViewById(R.id.edit_rundistance));
        kv_year = ((KeyValueView) findViewById(R.id.kv_year));
        kv_year.setOnClickListener(this);
        kv_baoxiancompany = ((KeyValueView) findViewById(R.id.kv_baoxiancompany));
        kv_baoxiancompany.setOnClickListener(this);
        kv_daoqitime = ((KeyValueView) findViewById(R.id.kv_daoqitime));
        kv_daoqitime.setOnClickListener(this);
        edit_name = ((EditText) findViewById(R.id.edit_name));
        edit_idcardnum = ((EditText) findViewById(R.id.edit_idcardnum));
        kv_guohu = ((KeyValueView) findViewById(R.id.kv_guohu));
        kv_guohu.setOnClickListener(this);
        kv_toubaocity = ((KeyValueView) findViewById(R.id.kv_toubaocity));
        kv_toubaocity.setOnClickListener(this);
        btn_commit = ((Button) findViewById(R.id.btn_commit));
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.btn_commit:
                updateInfoRequest();
                break;
            case R.id.kv_toubaocity:
                // A new dialog is built on each tap; Ensure receives the index into citydatas of
                // the chosen row.
                selectdialog = new SelectDialog(getContext());
                selectdialog.setDatas(citydatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_toubaocity.getTxtValue().setText(citydatas.get(position));
                    }
                });
                selectdialog.show();
                break;
            case R.id.btn_car_shudi_add_car_manage_activity:
                // Opens the region tile popup; picks update the button text and mPositionGuishudi.
                flateFlowLayout();
                break;
            case R.id.kv_guohu:
                // Same dialog pattern with the two transfer options; the chosen text is what
                // updateInfoRequest later compares.
                selectdialog = new SelectDialog(getContext());
                selectdialog.setDatas(guohudatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_guohu.getTxtValue().setText(guohudatas.get(position));
                    }
                });
                selectdialog.show();
                break;
            case R.id.kv_baoxiancompany:
                // Request code 999 must match the insurer branch in onActivityResult.
                Intent intent = new Intent(this, ShangyeCompanyListActivity.class);
                startActivityForResult(intent, 999);
                break;
            case R.id.kv_daoqitime:
                // The listener is set before show so the picked date lands in this field; a date
                // is written as yyyy-MM-dd, e.g. 5 March 2020 becomes 2020-03-05.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        kv_daoqitime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.kv_year:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        kv_year.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.kv_maketime:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        kv_maketime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.kv_roadtime:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        kv_roadtime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;

            case R.id.kv_pinpai:
                // The brand picker opens only after loadCarPinPai has filled the list; before that
                // a toast is shown.
                if (mPinpaiList.size() > 0) {
                    getCarDetail(mPinpaiList, CAR_BRAND);
                } else {
                    Global.showToast("暂无车辆信息", this);
                }
                break;
            case R.id.kv_chexi:
                // Series needs a brand in the brand field; with a brand but an empty series list,
                // the tap does nothing.
                if (!TextUtils.isEmpty((kv_pinpai.getTxtValue().getText().toString()))) {
                    if (mChexiList.size() > 0) {
                        getCarDetail(mChexiList, CAR_SERIES);
                    }
                } else {
                    Global.showToast("请选择车辆品牌", this);
                }
                break;
            case R.id.kv_chexing:
                // Same gate one level down: a model pick needs a series in the series field first.
                if (!TextUtils.isEmpty((kv_chexi.getTxtValue().getText().toString()))) {
                    if (mChexingList.size() > 0) {
                        getCarDetail(mChexingList, CAR_MODUL);
                    }
                } else {
                    Global.showToast("请选择车系", this);
                }
                break;
        }
    }

    /**
     * Hands the list and level code to PickerActivity; the result comes back under REQUEST_CODE
     * with "detail" (the name) and "type" (the level).
     */
    public void getCarDetail(ArrayList<String> minfos, String type) {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putStringArrayListExtra("data", minfos);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are parsed whenever data is non-null, whatever the result code, while the
        // insurer result also needs RESULT_OK.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                mCarReturnDetail = data.getStringExtra("detail");
                mType = data.getStringExtra("type");
                startParse(mCarReturnDetail, mType);
            }
        } else if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The insurer arrives as a parcelable under "C_FLAG"; without it the field and
                    // company stay as they were.
                    if (data.getParcelableExtra("C_FLAG") != null) {
                        company = data.getParcelableExtra("C_FLAG");
                        kv_baoxiancompany.getTxtValue().setText(company.getName());
                    }
                }
            }
        }
    }


    /**
     * Stores a pick at its level; nothing happens if either argument is null or the type matches
     * no level code.
     */
    private void startParse(String carReturnDetail, String type) {
        if (carReturnDetail != null && type != null)
            switch (type) {
                case CAR_BRAND:
                    kv_pinpai.getTxtValue().setText(carReturnDetail);
                    // The id is looked up by display name; a name absent from the map gives null
                    // here.
                    mPinpai_id = mPinPaiId.get(carReturnDetail);
                    // A new brand clears the earlier series and model, text and ids, so they are
                    // picked again from the new brand's lists.
                    kv_chexi.getTxtValue().setText("");
                    kv_chexing.getTxtValue().setText("");
                    mChexi_id = null;
                    mKuanxing_id = null;
                    // Loads the new brand's series; a series tapped before this reply arrives
                    // still shows the earlier list.
                    loadCarChexi(mPinpai_id);
                    break;
                case CAR_SERIES:
                    kv_chexi.getTxtValue().setText(carReturnDetail);
                    mChexi_id = mCheXiId.get(carReturnDetail);
                    kv_chexing.getTxtValue().setText("");
                    mKuanxing_id = null;
                    loadCarChexing(mChexi_id);
                    break;
                case CAR_MODUL:
                    // A model pick is the last level, so nothing further is loaded.
                    mKuanxing_id = mKuanXingId.get(carReturnDetail);
                    kv_chexing.getTxtValue().setText(carReturnDetail);
                    break;
            }
    }

    /**
     * Fetches models for a series id and refills mChexingList and mKuanXingId; a null or empty
     * reply leaves the earlier model list as it was.
     */
    private void loadCarChexing(String chexiId) {
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns the id into a String, and a null id becomes the text "null".
        params.put("id", chexiId + "");
        BaseDataPresenter mCarMessagePresenter = new BaseDataPresenter(this);
        mCarMessagePresenter.loadData("http://app.backend.example/v1/KulalaCar/getModels", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Each element must be a map with "name" and "id" entries; the list is cleared
                // only once a non-empty reply is in hand.
                List<Map<String, String>> chexing = (List<Map<String, String>>) data.response;
                if (chexing != null && chexing.size() > 0) {
                    mChexingList.clear();
                    mKuanXingId.clear();
                    String name;
                    for (int i = 0; i < chexing.size(); i++) {
                        Map<String, String> mMap = chexing.get(i);
                        name = mMap.get("name");
                        mChexingList.add(name);
                        mKuanXingId.put(name, mMap.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // A server failure shows its message; onError does nothing, so a network error
                // leaves the form unchanged.
                Global.showToast(data.msg, AddCarInfoActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Same pattern as loadCarChexing, one level up: fetches series for a brand id into mChexiList
     * and mCheXiId.
     */
    private void loadCarChexi(String pinpaiID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", pinpaiID + "");

        BaseDataPresenter mBaseSeriesPresenter = new BaseDataPresenter(this);
        mBaseSeriesPresenter.loadData("http://app.backend.example/v1/KulalaCar/getSeries", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                List<Map<String, String>> chexi = (List<Map<String, String>>) data.response;
                if (chexi != null && chexi.size() > 0) {
                    mChexiList.clear();
                    mCheXiId.clear();
                    String name;
                    for (int i = 0; i < chexi.size(); i++) {
                        Map<String, String> mMap = chexi.get(i);
                        name = mMap.get("name");
                        mChexiList.add(name);
                        mCheXiId.put(name, mMap.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, AddCarInfoActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Fetches all brands with no parameters; called once from onCreate, it fills the list the
     * brand field's picker needs.
     */
    private void loadCarPinPai() {
        HashMap<String, String> params = new HashMap<>();
        BaseDataPresenter mCarMessagePresenter = new BaseDataPresenter(this);
        mCarMessagePresenter.loadData("http://app.backend.example/v1/KulalaCar/getBrands", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // The reply is cast to a list of name/id maps; each name goes to the picker list
                // and maps to its id.
                List<Map<String, String>> pinpai = (ArrayList<Map<String, String>>) data.response;
                if (pinpai != null && pinpai.size() > 0) {
                    mPinpaiList.clear();
                    mPinPaiId.clear();
                    String name;
                    for (int i = 0; i < pinpai.size(); i++) {
                        Map<String, String> mMap = pinpai.get(i);
                        name = mMap.get("name");
                        mPinpaiList.add(name);
                        mPinPaiId.put(name, mMap.get("id"));

                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, AddCarInfoActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 车辆归属地
     */
    private void flateFlowLayout() {

        // The popup and its tiles are built again on each tap, so every opening gets fresh views
        // and fresh colours.
        mRootView = View.inflate(this, R.layout.popupwindow_car_shudi, null);
        LinearLayout ll = (LinearLayout) mRootView.findViewById(R.id.ll_add_car_popupwindow);
        ScrollView srollview = (ScrollView) mRootView.findViewById(R.id.srollview);
        mFlowLayout = new FlowLayout(this);
        // 10 dp, converted to pixels, is used as padding both around the layout and inside each
        // tile.
        int mPadding_Value = AllUtils.getInstance().dip2px(10);
        mFlowLayout.setPadding(mPadding_Value, mPadding_Value, mPadding_Value, mPadding_Value);

        for (int i = 0; i < mCarGuishudi.length; i++) {
            // k is final so each tile's listener keeps its own index, e.g. the tile at index 2
            // always stores 2.
            final int k = i;
            TextView tv = new TextView(this);
            tv.setText(mCarGuishudi[i]);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv.setPadding(mPadding_Value, mPadding_Value, mPadding_Value, mPadding_Value);
            tv.setGravity(Gravity.CENTER);
            final Random random = new Random();
            // Each channel is nextInt(200) + 30, so it lies between 30 and 229; e.g. draws of 0,
            // 199 and 100 give rgb(30, 229, 130).
            int red = random.nextInt(200) + 30;
            int green = random.nextInt(200) + 30;
            int blue = random.nextInt(200) + 30;
            tv.setBackground(AllUtils.getInstance().getCircleBackgroundDrawable(Color.rgb(red, green, blue), 10));

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sets the button text and index; this listener does not close the
                    // popup.
                    btn_car_shudi_add_car_manage_activity.setText(mCarGuishudi[k]);
                    mPositionGuishudi = k;
                }
            });
            mFlowLayout.addView(tv);
        }

        srollview.addView(mFlowLayout);
        // Shows the popup at the bottom, anchored on the lly layout.
        AllUtils.getInstance().showPopupWindowBottom(this, mRootView, lly);
    }


    /**
     * Checks the plate, then the series, brand and model ids, in that order; the first missing one
     * shows its toast and stops the request.
     */
    public void updateInfoRequest() {
        String carnum = et_car_activate_number_activate_activity.getText().toString();
        if (HyUtil.isEmpty(carnum)) {
            MyToast.show(getContext(), "请添加车辆号码");
            return;
        }
        if (HyUtil.isEmpty(mChexi_id)) {
            MyToast.show(getContext(), "请选择车系");
            return;
        }
        if (HyUtil.isEmpty(mPinpai_id)) {
            MyToast.show(getContext(), "请选择品牌");
            return;
        }
        if (HyUtil.isEmpty(mKuanxing_id)) {
            MyToast.show(getContext(), "请选择车型");
            return;
        }
        String vin = edit_daima.getText().toString();
        String fadongjinum = edit_fadongjinum.getText().toString();
        String fadongjipailiang = edit_fadongjipailiang.getText().toString();
        String maketime = kv_maketime.getTxtValue().getText().toString();
        String runtime = kv_roadtime.getTxtValue().getText().toString();
        String rundistance = edit_rundistance.getText().toString();
        String year = kv_year.getTxtValue().getText().toString();
        String daoqitime = kv_daoqitime.getTxtValue().getText().toString();
        String name = edit_name.getText().toString();
        String idcard = edit_idcardnum.getText().toString();
        String guohu = kv_guohu.getTxtValue().getText().toString();
        String city = kv_toubaocity.getTxtValue().getText().toString();
        HashMap<String, String> map = new HashMap<>();
        // The region label comes from the stored index, e.g. index 1 sends the second label in
        // mCarGuishudi.
        map.put("prov_key", mCarGuishudi[mPositionGuishudi] + "");
        map.put("num", carnum);
        map.put("series", mChexi_id);
        map.put("brand", mPinpai_id);
        map.put("module", mKuanxing_id);
        //可为空字段
        if (HyUtil.isNoEmpty(vin)) {
            map.put("car_code", vin);
        }
        if (HyUtil.isNoEmpty(fadongjinum)) {
            map.put("engine", fadongjinum);
        }
        if (HyUtil.isNoEmpty(fadongjipailiang)) {
            map.put("engine_displacement", fadongjipailiang);
        }
        if (HyUtil.isNoEmpty(maketime)) {
            map.put("make_time", maketime);
        }
        if (HyUtil.isNoEmpty(runtime)) {
            map.put("road_time", runtime);
        }
        if (HyUtil.isNoEmpty(rundistance)) {
            map.put("mileage", rundistance);
        }
        if (HyUtil.isNoEmpty(year)) {
            map.put("reg_time", year);
        }
        if (HyUtil.isNoEmpty(daoqitime)) {
            map.put("insurance_time", daoqitime);
        }
        if (HyUtil.isNoEmpty(name)) {
        }
        map.put("user_name", name);
        if (HyUtil.isNoEmpty(idcard)) {
            map.put("user_card", idcard);
        }
        if (HyUtil.isNoEmpty(guohu)) {
            // Only the text equal to the first option becomes "1"; the other option becomes "0".
            map.put("transfer", guohu.equals("是") ? "1" : "0");
        }
        // The insurer's name, not an id, is sent; the field is left out until a company has come
        // back.
        if (company != null && company.getName() != null) {
            map.put("insurance", company.getName());
        }
        if (HyUtil.isNoEmpty(city)) {
            map.put("insurance_city", city);
        }
        // Asks the HTTP manager to show its loading dialog while the post runs.
        okHttpManager.setShowDialog(this, true);
        // The endpoint comes from the string resource ADDKULALA, and the map is posted as the
        // request parameters.
        okHttpManager.postRequest(this, R.string.ADDKULALA, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                // The toast does not show the server's message; the form stays as entered for
                // another try.
                MyToast.show(AddCarInfoActivity.this.getContext(), "添加失败");
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                // The screen closes only on success, with result 2000 so callers reload their car
                // lists; after a failure it stays open and all fields keep their entries.
                setResult(2000);
                finish();
            }
        });

    }

    private void initCity() {
        // Loads the city list from cityjson.json in the app's assets.
        String myJson = getJson("cityjson.json", getContext());
        if (HyUtil.isNoEmpty(myJson)) {
            // An empty read leaves result as the empty list set at its declaration, so the city
            // dialog then has no rows.
            result = GsonUtils.jsonToArrayList(myJson, City.class);
        }
        // Builds the sorted copy first; citydatas below still comes from result in file order.
        pinyinCity();
        citydatas = new ArrayList<>();
        for (City city : result) {
            citydatas.add(city.getName());
        }

    }


    /**
     * Copies each city into mAllCities and sorts the copies; a second call would add each city
     * again.
     */
    private void pinyinCity() {
        for (City c : result) {
            String name = c.getName();// 获取城市名
            String pinyin = c.getPinyin();
            String id = c.getId();

            City city = new City(name, pinyin, id);
            mAllCities.add(city);
        }
        // 根据a-z进行排序
        Collections.sort(mAllCities, new CityComparator());
    }

    /**
     * 根据A-Z排序
     */
    private class CityComparator implements Comparator<City> {
        /**
         * Compares only the first character of the pinyin, e.g. "beijing" and "baoding" compare as
         * 0, while "shanghai" sorts after both.
         */
        @Override
        public int compare(City lhs, City rhs) {
            String lhsInitial = lhs.getPinyin().substring(0, 1);
            String rhsInitial = rhs.getPinyin().substring(0, 1);
            return lhsInitial.compareTo(rhsInitial);
        }
    }

}
