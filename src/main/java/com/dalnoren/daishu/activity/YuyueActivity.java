/*
 * Collects a service booking: the user picks a service type, a shop, a car and a time, fills in
 * name, phone and remark, and submits them to the booking endpoint. onCreate starts three
 * requests: service types, the user's cars and nearby shops for the default serid. Picking a type
 * reruns the nearby-shop query with the new serid, and the first shop returned fills the shop card
 * and shop_id. A shop can instead come back from YyShopActivity (request 1, result 1000), and
 * request 2 with result 2000 reloads the car list. Submitting needs an 11-character phone, every
 * field filled and a non-empty shop_id.
 */
package com.dalnoren.daishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Bean.New.Main.BeautySerBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.CarInfoAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.view.mytimeview.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YuyueActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView back;
    private EditText edt_beizhu, edt_name, edt_phone;
    private TextView timeview, car_info,shopname,shopphone,shopaddress;
    private RelativeLayout choosetime, choosecar, shop_rel;
    private TextView suer_btn;
    /**
     * Built by createCarPop once the car list has loaded. Its list shows the plate labels in strs.
     */
    private PopupWindow carInfoPopupWindow;
    private CarInfoAdapter carInfoAdapter;
    // 时间设置弹窗
    private CustomDatePicker customDatePicker;
    // 汽车列表
    private ArrayList<Map<String, String>> carinfolist;
    // 车牌列表
    private ArrayList<String> strs;
    // 当前页
    private int mCurrentPage = 1;
    // 商铺列表
    private ArrayList<Map<String, String>> shopinfolist;
    private ImageView shop_img;
    // 选中的店铺id,车id
    private String shop_id = "", carId = "";
    // 已加载的商铺
    private ArrayList<Map<String, String>> shoplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yuyue_layout);

        mContext = this;
        strs = new ArrayList<>();
        // Default service type, used by the first getfixPoint call and passed to YyShopActivity
        // until a type is picked in SerPop.
        serid = "1";
        // initView must run first: it finds the views that initlistener attaches to and sets
        // okHttpManager, which ServerTypeRequest needs.
        initView();
        initlistener();
        initTimeDialog();
        getCarInfoList();
        getfixPoint();
    }

    // 初始化控件
    private void initView() {
        // Assigned before ServerTypeRequest runs at the end of this method, because that method
        // posts through it.
        okHttpManager = OkHttpManager.getInstance();
        carinfolist = new ArrayList<>();
        shoplist = new ArrayList<>();
        car_info = findViewById(R.id.car_info);
        timeview = findViewById(R.id.time);
        back = findViewById(R.id.back);
        shop_rel = findViewById(R.id.shop_rel);
        choosetime = findViewById(R.id.choosetime);
        choosecar = findViewById(R.id.choosecar);
        edt_beizhu = findViewById(R.id.edt_beizhu);
        edt_name = findViewById(R.id.edt_name);
        edt_phone = findViewById(R.id.edt_phone);
        suer_btn = findViewById(R.id.suer_btn);
        shop_img = findViewById(R.id.shop_img);
        shopname = findViewById(R.id.shopname);
        shopphone = findViewById(R.id.shopphone);
        shopaddress = findViewById(R.id.shopaddress);


        // txt_type is declared further down with the type-chooser fields. The click handler calls
        // ServerTypeRequest again.
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_type.setOnClickListener(this);

        // On start this fetches the types, and on success it opens the type chooser right away,
        // because updateSerPop shows the popup.
        ServerTypeRequest();
    }

    // 初始化点击事件
    private void initlistener() {
        back.setOnClickListener(this);
        shop_rel.setOnClickListener(this);
        choosetime.setOnClickListener(this);
        choosecar.setOnClickListener(this);
        suer_btn.setOnClickListener(this);
    }

    /**
     * 时间选择器
     */
    private void initTimeDialog() {
        // The picker's range starts at the current minute and ends one year later.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // The handler writes the picked time into timeview, and inputIsNull reads it back from
        // there. The end date uses 365L so the product is computed as a long: 365*24*60*60*1000 =
        // 31,536,000,000, which is larger than the int maximum of 2,147,483,647.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // 回调接口，获得选中的时间
                timeview.setText(time);
            }
        }, now, sdf.format(new Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000)));
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choosecar:
                // An empty plate list sends the user to AddCarInfoActivity under request 2.
                // Otherwise the car popup is toggled. A non-empty strs means getActivateCarList
                // has run, and that method always builds the popup.
                if (strs.size() == 0) {
                    Intent intent  = new Intent(mContext, AddCarInfoActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    if (carInfoPopupWindow.isShowing()) {
                        showPop(false);
                    } else {
                        showPop(true);
                    }
                }
                break;
            case R.id.choosetime:
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                // The picker opens at the current time each time, not at the time picked last.
                customDatePicker.show(now);
                break;
            case R.id.shop_rel:
                // serid is passed so the shop list is filtered by the current type. The chosen
                // shop comes back through onActivityResult under request 1.
                Intent intent = new Intent(mContext, YyShopActivity.class);
                intent.putExtra("serid", serid);
                startActivityForResult(intent, 1);
                break;
            case R.id.suer_btn:
                // Only the length is checked, exactly 11 characters. Digits are not checked.
                if (edt_phone.getText().length() != 11) {
                    Global.showToast("请填写正确的手机号~！", mContext);
                    break;
                }
                if (inputIsNull()) {
                    Global.showToast("请填写所有信息后再次预约~！", mContext);
                    break;
                }
                // shop_id is set by the nearby-shop query or by the shop screen, and is cleared
                // when the query finds nothing.
                if (!shop_id.equals(""))
                    postInfo();
                else {
                    Global.showToast("请选择要预约的商铺~！", mContext);
                }
                break;
            // 选择种类
            case R.id.txt_type:
                // Once the types are cached, a tap only rebuilds and shows the chooser without a
                // new request.
                ServerTypeRequest();
                break;
        }
    }

    /**
     * @Description 选择种类
     */
    private List<BeautySerBean> beautyserDatas = new ArrayList<>();
    /**
     * A new SerPop is built every time updateSerPop runs, so the tick follows clickserposition.
     */
    private SerPop serpopupwindow;
    private TextView txt_type;
    OkHttpManager okHttpManager;
    /**
     * These four hold the shop details returned by YyShopActivity and drawn by refreshShopView.
     */
    String name = "";
    String thumb = "";
    String phones = "";
    String address = "";
    private String serid;// 服务类型

    /**
     * The types are fetched only while beautyserDatas is empty. After the first successful load
     * the cached list is reused.
     */
    private void ServerTypeRequest() {
        if (HyUtil.isEmpty(beautyserDatas) || beautyserDatas.size() == 0) {
            okHttpManager.setShowDialog(this, true);
            HashMap<String, String> params = new HashMap<>();
            okHttpManager.postRequest2(this, R.string.CARGETALL, params, new DataCallBack() {
                @Override
                protected void onFailure(String response, String other, String msg) {
                    if (HyUtil.isNoEmpty(msg)) {
                        MyToast.show(YuyueActivity.this.getContext(), msg);
                    }
                }

                @Override
                protected void onSuccess(String response, String other, String msg) {
                    if (HyUtil.isNoEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "data" member is parsed into BeautySerBean items. The label then
                            // shows the first type's name, and the chooser opens.
                            String data = jsonObject.getString("data");
                            beautyserDatas = GsonUtils.jsonToArrayList(data, BeautySerBean.class);
                            txt_type.setText(beautyserDatas.get(0).getName());
                            updateSerPop();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            updateSerPop();
        }
    }

    /**
     * Index of the last type picked in SerPop. It starts at 0, so the first type carries the tick
     * until another is chosen.
     */
    private int clickserposition;

    // 选择种类弹出框
    private void updateSerPop() {
        // The old popup is dismissed first so only one chooser is on screen.
        if (serpopupwindow != null) {
            serpopupwindow.dismiss();
        }
        serpopupwindow = new SerPop(beautyserDatas, clickserposition);
        serpopupwindow.showAsDropDown(txt_type, -5, 0);
    }

    /**
     * Lays out one white TextView row per type inside linear_ddddd. The row at selectedIndex is
     * red with a tick on its right. Tapping a row stores its index, sets the label and serid,
     * reloads nearby shops for that type and closes the popup.
     */
    public class SerPop extends PopupWindow {

        public SerPop(List<BeautySerBean> datas, int selectedIndex) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_choose, null);
            LinearLayout linearLayout = view.findViewById(R.id.linear_ddddd);

            int margin_8 = Global.dipTopx(mContext, 8);

            // Content, size and background are set only inside this check, so a null list leaves
            // the popup without a content view.
            if (datas != null) {
                final int size = datas.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = new TextView(mContext);
                    if (selectedIndex == i) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_red_2));
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.pic_dui_hao_icon);
                        // setCompoundDrawables draws with the drawable's own bounds, so these must
                        // be set to its minimum size or no tick appears.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
                    }

                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    textView.setText(datas.get(i).getName());
                    textView.setTextSize(14);
                    textView.setPadding(Global.dipTopx(mContext, 30), margin_8, Global.dipTopx(mContext, 30), margin_8);
                    // The tag carries the row index, which the click handler reads back to index
                    // beautyserDatas.
                    textView.setTag(i);
                    textView.setGravity(Gravity.START);
                    LinearLayout.LayoutParams txt_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    txt_lp.setMargins(0, Global.dipTopx(mContext, 1), 0, 0);
                    textView.setLayoutParams(txt_lp);
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            int tag = (int) v.getTag();
                            clickserposition = tag;
                            // beautyserDatas is the same list passed in as datas, so the tag
                            // indexes it directly.
                            txt_type.setText(beautyserDatas.get(tag).getName());
                            serid = beautyserDatas.get(tag).getId();
                            // A new type can change which shops qualify, so the nearby shops are
                            // fetched again with the new serid.
                            getfixPoint();
                            dismiss();
                        }
                    });
                    linearLayout.addView(textView);
                }
                setContentView(view);
                // Full screen width and the height of the rows. The background is a translucent
                // black ColorDrawable.
                setWidth(Global.screenWidth);
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                setFocusable(true);
                ColorDrawable cd = new ColorDrawable(0xB0000000);
                setBackgroundDrawable(cd);
            }
        }
    }

    // 展示pop
    private void showPop(boolean boo) {
        // true shows the car list below car_info. false closes it.
        if (boo) {
            carInfoPopupWindow.showAsDropDown(car_info);
        } else {
            carInfoPopupWindow.dismiss();
        }
    }

    // 创建车辆选择弹窗
    private void createCarPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.yuyue_carinfo_choose_layout, null);

        ListView listView = contentView.findViewById(R.id.carinfo_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built on strs, so position indexes strs directly.
                car_info.setText(strs.get(position));
                if (mIdMap != null)
                    carId = mIdMap.get(car_info.getText().toString());
                Log.e("123", carId + "");
                carInfoPopupWindow.dismiss();
            }
        });

        carInfoAdapter = new CarInfoAdapter(strs, mContext);
        listView.setAdapter(carInfoAdapter);

        // The last argument makes the popup focusable. Together with the transparent background
        // and outside-touchable, a tap outside closes it.
        carInfoPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        carInfoPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        carInfoPopupWindow.setOutsideTouchable(true);
        carInfoPopupWindow.setTouchable(true);
    }

    // 获取车列表
    private void getCarInfoList() {
        HashMap<String, String> params = new HashMap<>();
        // mCurrentPage stays 1 in this class, so only the first page of cars is requested.
        params.put("page", mCurrentPage + "");

        new BaseDataPresenter(mContext).loadData("https://app.example/v1/KulalaMemberCar/getCarList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // data.response is cast unchecked to a list of string maps.
                carinfolist = (ArrayList<Map<String, String>>) data.response;

                if (carinfolist != null && carinfolist.size() > 0) {
                    getActivateCarList(carinfolist);
                } else {
                    // With no cars at all the user is sent straight to AddCarInfoActivity. A
                    // result of 2000 there reruns this method.
                    Intent intent = new Intent(mContext, AddCarInfoActivity.class);
                    startActivityForResult(intent, 2);
                }

            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, mContext);
            }

            @Override
            public void onError() {

            }
        });
    }

    // 车牌 -> 车id
    public HashMap<String, String> mIdMap;

    /**
     * Builds each label as prov_key followed by num, so prov_key "X" and num "123" give "X123",
     * and maps that label to the car's id. Entries missing either part are skipped. When two
     * entries give the same label, mIdMap keeps the later id while strs lists both. The popup is
     * built after the loop.
     */
    private void getActivateCarList(ArrayList<Map<String, String>> carinfolist) {
        mIdMap = new HashMap<>();
        Log.e("123", carinfolist.size() + "");
        for (int i = 0; i < carinfolist.size(); i++) {
            Map<String, String> map = carinfolist.get(i);
            String id = map.get("id");
            if (map.get("prov_key") == null || map.get("num") == null) continue;
            strs.add(map.get("prov_key") + map.get("num"));
            mIdMap.put(map.get("prov_key") + map.get("num"), id);
        }
        createCarPop();
    }

    // 判断数据是否为空
    private boolean inputIsNull() {
        // Returns true when the remark, name or phone is empty, no car label is set, or the time
        // is empty or still shows the prompt text. This makes the remark required as well.
        return (TextUtils.isEmpty(edt_beizhu.getText().toString())
                || TextUtils.isEmpty(edt_name.getText().toString()) || TextUtils.isEmpty(edt_phone.getText().toString())
                || car_info.getText().toString().equals("") || timeview.getText().toString().equals("") || timeview.getText().toString().equals("选择您要预约的时间"));
    }

    // 获取附近商铺
    private void getfixPoint() {
        // Only page 1 is asked for. Location comes from Global.mCurrLat and Global.mCurrLng, and
        // the type from the current serid.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("lat", Global.mCurrLat + "");
        params.put("lng", Global.mCurrLng + "");
        params.put("service_type", serid);

        new BaseDataPresenter(mContext).loadData("https://app.example/v1/store/getlist", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                shopinfolist = (ArrayList<Map<String, String>>) data.response;
                // An empty result drops the shop shown before, with its shop_id, since it does
                // not offer this service type.
                if (shopinfolist != null && shopinfolist.size() > 0) {
                    // Each shop is appended to shoplist, and the first one fills the card and
                    // shop_id.
                    shopByJosnToBean(shopinfolist);
                } else {
                    Global.showToast("附近没有相应商铺", mContext);
                    shop_id = "";
                    shopname.setText("");
                    shopphone.setText("");
                    shopaddress.setText("");
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, mContext);
            }

            @Override
            public void onError() {

            }
        });
    }

    // 商铺解析对象
    private void shopByJosnToBean(ArrayList<Map<String, String>> list) {
        // The first entry in the response becomes the selected shop. Its thumb is drawn as a
        // circle.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            shoplist.add(map);
            if (i == 0) {
                AllUtils.getInstance().displayImage(shop_img, map.get("thumb"), AllUtils.CIRCLE, 0);
                shopname.setText(map.get("name"));
                shopphone.setText(map.get("phone"));
                shopaddress.setText(map.get("address"));
                shop_id = map.get("id");
            }
        }
    }
    // 提交预约

    private void postInfo() {
        // The booking is sent with carId, the three inputs, shop_id, the time text exactly as
        // shown and serid. On success a toast is shown and the screen closes. On failure the
        // server message is shown and the form stays as it is.
        HashMap<String, String> params = new HashMap<>();
        params.put("carid", carId);
        params.put("name", edt_name.getText().toString());
        params.put("phone", edt_phone.getText().toString());
        params.put("content", edt_beizhu.getText().toString());
        params.put("storeid", shop_id);
        params.put("bespeaktime", timeview.getText().toString());
        params.put("service_type", serid);
        new BaseDataPresenter(mContext).loadData("https://app.example/v1/Bespeak/add_loans", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Global.showToast("预约成功！", mContext);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, mContext);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the result code YyShopActivity sets when a shop row is tapped. shop_id and the
        // four detail fields are copied before the null check.
        if (requestCode == 1 && resultCode == 1000) {//商铺
            String s = data.getStringExtra("shop_id");
            shop_id = s;
            name = data.getStringExtra("name");
            thumb = data.getStringExtra("thumb");
            phones = data.getStringExtra("phone");
            address = data.getStringExtra("address");
            // The card is redrawn only when a shop id came back.
            if (s != null) {
                refreshShopView();
            }
        }
        // Result 2000 under request 2 reloads the car list, which rebuilds the plate labels and
        // the popup.
        if (requestCode == 2 && resultCode == 2000) {//车
                getCarInfoList();
        }
    }

    /**
     * Draws the shop returned by YyShopActivity, using the same circle image display as
     * shopByJosnToBean.
     */
    private void refreshShopView() {
        AllUtils.getInstance().displayImage(shop_img, thumb, AllUtils.CIRCLE, 0);
        shopname.setText(name);
        shopphone.setText(phones);
        shopaddress.setText(address);
    }
}
