/*
 * Screen for publishing a service demand: it loads the task types when created, fills the form
 * through pickers, and posts the form to TASKADD on save. The task type comes from a select dialog
 * over the loaded types. The time comes from a date-time picker, the address and coordinates from
 * MapActivity's result, and the car from a freshly fetched car list. When that car list is empty,
 * the user is sent to AddCarInfoActivity, and the list is fetched again once that screen returns
 * result code 2000. Indexes chosen in the dialogs and the stored car id connect each displayed
 * label back to the objects sent to the server.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.Dialog.SelectDialog;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Activity.Me.MapActivity;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerAddCarinfo;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.ServiceListBean;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.ServiceListInfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.view.timeview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddserviceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lly_left;
    private TextView txt_right;
    private TextView txt_title;
    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_distance;
    private TextView txt_xuqiu;
    private TextView txt_time;
    private TextView txt_carinfo;
    private EditText edit_price;
    private EditText edit_content;
    private TextView txt_loacate;
    private SelectDialog selectdialog;
    /**
     * Task types from GETTASKTYPE; serdatas holds their names in the same order, so a dialog
     * position picked in serdatas indexes the same type in data.
     */
    private List<ServiceListBean> data = new ArrayList<>();
    private List<String> serdatas = new ArrayList<>();
    /**
     * Cars from the latest GETCARLIST response, paired by index with their display labels in
     * infostrdatas.
     */
    private List<SerAddCarinfo> infodatas = new ArrayList<>();
    private List<String> infostrdatas = new ArrayList<>();
    /**
     * Defaults to 0 until the type dialog confirms a choice.
     */
    private int Clickposition;
    private int Clickinfoposition;
    /**
     * Stays null until a car is confirmed in the car dialog.
     */
    private String Clickinfoid;
    private TimePickerView pvTime;
    /**
     * Raw string extras from MapActivity's result, stored without parsing and sent as lat and lng.
     */
    private String latitude;
    private String longtitude;
    OkHttpManager okHttpManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before requestData, because it assigns okHttpManager, which
        // requestData uses immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addservice);
        initView();
        requestData();
    }
    private void initView() {
        okHttpManager = OkHttpManager.getInstance();
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        lly_left.setOnClickListener(this);
        txt_title.setText("发布需求");
        txt_right.setText("保存");
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_distance = (EditText) findViewById(R.id.edit_distance);
        txt_xuqiu = (TextView) findViewById(R.id.txt_xuqiu);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_carinfo = (TextView) findViewById(R.id.txt_carinfo);
        txt_carinfo.setOnClickListener(this);
        txt_time.setOnClickListener(this);
        txt_xuqiu.setOnClickListener(this);
        edit_price = (EditText) findViewById(R.id.edit_price);
        edit_content = (EditText) findViewById(R.id.edit_content);
        // One picker is built per activity and reused on every tap of the time field; it opens at
        // the current moment and does not wrap around at the ends of its wheels.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        txt_loacate = (TextView) findViewById(R.id.txt_loacate);
        txt_loacate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.txt_carinfo:
                getCarListRequest();
                break;
            case R.id.txt_loacate:
                Intent intent = new Intent(AddserviceActivity.this, MapActivity.class);
                // Request code 999 is the one onActivityResult checks to read the chosen address
                // and coordinates.
                startActivityForResult(intent, 999);
                break;
            case R.id.txt_right:
                // The checks run in the order of the form, and the first empty or invalid field
                // shows its toast and stops the save. Price is the only field that is not
                // required.
                String xuqiutype = txt_xuqiu.getText().toString();
                if (HyUtil.isEmpty(xuqiutype)) {
                    MyToast.show(getContext(), "请选择需求类型");
                    return;
                }
                String time = txt_time.getText().toString();
                if (HyUtil.isEmpty(time)) {
                    MyToast.show(getContext(), "请选择预约时间");
                    return;
                }
                String info = txt_carinfo.getText().toString();
                if (HyUtil.isEmpty(info)) {
                    MyToast.show(getContext(), "请选择车辆信息");
                    return;
                }
                String name = edit_name.getText().toString();
                if (HyUtil.isEmpty(name)) {
                    MyToast.show(getContext(), "请输入姓名");
                    return;
                }
                String phone = edit_phone.getText().toString();
                if (HyUtil.isEmpty(phone)) {
                    MyToast.show(getContext(), "请输入电话号码");
                    return;
                } else {
                    // The phone is checked for format only after it is known to be non-empty, so
                    // each case gets its own message.
                    if (!HyUtil.isMobile(phone)) {
                        MyToast.show(getContext(), "请输入正确的电话号码");
                        return;
                    }
                }
                String distance = edit_distance.getText().toString();
                if (HyUtil.isEmpty(distance)) {
                    MyToast.show(getContext(), "请输入行驶里程");
                    return;
                }
                String content = edit_content.getText().toString();
                if (HyUtil.isEmpty(content)) {
                    MyToast.show(this, "请输入发布的需求内容");
                    return;
                }
                String address = txt_loacate.getText().toString();
                if (HyUtil.isEmpty(address)) {
                    MyToast.show(getContext(), "请选择地址");
                    return;
                }
                String price = edit_price.getText().toString();
                // Turns on the loading dialog for the request that follows.
                okHttpManager.setShowDialog(this, true);
                HashMap<String, String> map = new HashMap<>();
                // Clickposition starts at 0, so this lookup relies on txt_xuqiu being non-empty,
                // which only the select dialog fills in. The check above is what keeps the index
                // tied to a real choice.
                map.put("task_type", data.get(Clickposition).getId() + "");
                map.put("subscribe_time", time);
                // The car id is kept when the car is picked, since infodatas is replaced on every
                // car list fetch, even one whose dialog is then dismissed.
                map.put("car_info", Clickinfoid);
                map.put("name", name);
                map.put("phone", phone);
                map.put("mileage", distance);
                map.put("lat", latitude + "");
                map.put("lng", longtitude + "");
                map.put("address", address);
                // The user id is read from shared preferences, and an empty string is sent when
                // none is stored.
                map.put("uid", SpUtils.getString(this, "uid", ""));
                map.put("flag", "1");
                // budget_money is left out of the request entirely when no price is entered,
                // rather than sent empty.
                if (HyUtil.isNoEmpty(price)) {
                    map.put("budget_money", price);
                }
                map.put("describe", content);
                okHttpManager.postRequest2(this, R.string.TASKADD, map, new DataCallBack() {
                    @Override
                    protected void onFailure(String response, String other, String msg) {
                        MyToast.show(getContext(), "添加失败");
                    }

                    @Override
                    protected void onSuccess(String response, String other, String msg) {
                        MyToast.show(AddserviceActivity.this, "发布需求成功");
                        // RESULT_OK reaches the launching activity's onActivityResult, and finish
                        // returns control to it only after the server has accepted the demand.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
            case R.id.txt_time:
                // The listener is set again on every open. It writes the chosen date to txt_time
                // through getTime, which is the string later sent as subscribe_time.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        txt_time.setText(getTime(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.txt_xuqiu:
                // A new dialog is built on each tap from the current serdatas. If the type request
                // has not finished yet, the list is empty and no type can be chosen.
                selectdialog = new SelectDialog(getContext());
                selectdialog.setDatas(serdatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        txt_xuqiu.setText(serdatas.get(position));
                        Clickposition = position;
                    }
                });
                selectdialog.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
            txt_loacate.setText(data.getStringExtra("C_FLAG"));
            latitude = data.getStringExtra("C_FLAG2");
            longtitude = data.getStringExtra("C_FLAG3");
        }
        if (requestCode==2&&resultCode==2000){
            getCarListRequest();
        }
    }

    /**
     * Fetches the user's cars and then either opens a picker over them or, when there are none,
     * opens the add-car screen. Only the first page of the list is requested.
     */
    private void getCarListRequest() {
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        okHttpManager.postRequest(this, R.string.GETCARLIST, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                MyToast.show(AddserviceActivity.this, msg);
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                if (HyUtil.isNoEmpty(response)) {
                    // The parsed list replaces infodatas outright, so positions from any earlier
                    // dialog no longer refer to it.
                    infodatas = GsonUtils.jsonToArrayList(response, SerAddCarinfo.class);
                    if (HyUtil.isEmpty(infodatas)){
                        MyToast.show(getContext(), "暂时没有绑定车辆哦");
                        Intent intent=new Intent(getContext(),AddCarInfoActivity.class);
                        // Request code 2 ties this launch to the refetch branch in
                        // onActivityResult.
                        startActivityForResult(intent,2);
                    }else {
                        // labels must stay index-aligned with infodatas
                        infostrdatas.clear();
                        if (HyUtil.isNoEmpty(infodatas)) {
                            for (SerAddCarinfo info : infodatas) {
                                // Each label joins prov_key and num with no separator, then a
                                // space and the brand. For example, values "X", "123" and "Make"
                                // give "X123 Make".
                                infostrdatas.add(info.getProv_key() + info.getNum() + " " + info.getBrand());
                            }
                        }
                        // Reuses the shared selectdialog field, replacing any dialog built earlier
                        // for the task type.
                        selectdialog = new SelectDialog(getContext());
                        selectdialog.setDatas(infostrdatas);
                        selectdialog.setListener(new SelectDialog.EnsureListener() {
                            @Override
                            public void Ensure(int position) {
                                txt_carinfo.setText(infostrdatas.get(position));
                                Clickinfoposition = position;
                                Clickinfoid = infodatas.get(position).getId();
                            }
                        });
                        selectdialog.show();
                    }

                }

            }
        });
    }

    /**
     * 格式化时间
     */
    public static String getTime(Date date) {
        // Builds a new formatter on each call. The pattern gives year-month-day, then hours on a
        // 24-hour clock and minutes, with no seconds, in the device's default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Loads the task types once from onCreate, with an empty parameter map.
     */
    private void requestData() {
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> map = new HashMap<>();
        okHttpManager.postRequest2(this, R.string.GETTASKTYPE, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                MyToast.show(AddserviceActivity.this, msg);
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                // The response is parsed before it is checked for emptiness; the parsed object is
                // only used when the response is non-empty.
                ServiceListInfo info = GsonUtils.parseJSON(response, ServiceListInfo.class);
                if (HyUtil.isNoEmpty(response)) {
                    if (HyUtil.isNoEmpty(info.getData())) {
                        data = info.getData();
                        for (ServiceListBean bean : data) {
                            // Names are appended without clearing serdatas first. This is sound
                            // because this method runs only once, from onCreate.
                            serdatas.add(bean.getName());
                        }
                    }
                } else {
                    // An empty response resets serdatas, while data keeps whatever it held before.
                    serdatas = new ArrayList<>();
                }
            }
        });
    }

}
