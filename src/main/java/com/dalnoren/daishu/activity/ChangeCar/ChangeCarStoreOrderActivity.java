/*
 * Collects a modification booking for the store chosen on the previous screen and posts it as an
 * order. The intent extras are read before the views are found, and the title is set after init
 * because the top bar is only found there. A tap on the time field opens a date picker that stores
 * the chosen date as formatted text. Submit runs checkContent, which reads and checks the fields
 * in a fixed order and sends the order only when all pass. The submit button is disabled after
 * sending, enabled again on failure or error, and the screen closes on success.
 */
package com.dalnoren.daishu.activity.ChangeCar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DateTime;
import com.dalnoren.daishu.view.TopBarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ChangeCarStoreOrderActivity extends BaseActivity implements View.OnClickListener{

    public TopBarView mTopBar_change_car_order;
    /**
     * Title text shown in the top bar.
     */
    private static final String CHANGE_CAR = "我要改装";

    public EditText mEdit_order_name;   //姓名
    public EditText mEdit_order_phone;  //手机
    public EditText mEdit_order_pinpai; //品牌
    public EditText mEdit_order_chexing;//车型
    public EditText mEdit_order_yusuan; //预算
    public TextView mTv_time_change_car_order;//时间
    public EditText mEdit_order_xuqiu;  //需求
    public Button mBtn_commit_order;    //提交订单
    public Calendar mCalendar;
    /**
     * Pattern used to format the chosen date, both for display and for the "time" field of the
     * order.
     */
    public String mDateType = "yyyy/MM/dd";
    /**
     * Stays null until a date is picked, which makes checkContent reject the form.
     */
    String mNewDatetime;
    public String mLinkUrl;
    public String mCompanyid;
    public String mId;
    private String mTel;
    public String mName;
    public String mPhone;
    public String mPinpai;
    public String mChexing;
    public String mYusuan;
    public String mTime;
    public String mXuqiu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car_store_order);
        initIntent();
        init();
        // Must come after init, which is where mTopBar_change_car_order is assigned.
        initTitle();

    }

    /**
     * 获取上一个页面的数据
     */
    private void initIntent() {
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("linkurl");
        mCompanyid = intent.getStringExtra("companyid");
        mId = intent.getStringExtra("id");
        mTel = intent.getStringExtra("tel");
    }

    private void initTitle() {
        mTopBar_change_car_order.setTitle(CHANGE_CAR);
    }

    public void init(){
        mTopBar_change_car_order = (TopBarView)findViewById(R.id.topBar_change_car_order);
        mEdit_order_name = (EditText)findViewById(R.id.edit_order_name);
        mEdit_order_phone = (EditText)findViewById(R.id.edit_order_phone);
        mEdit_order_pinpai = (EditText)findViewById(R.id.edit_order_pinpai);
        mEdit_order_chexing = (EditText)findViewById(R.id.edit_order_chexing);
        mEdit_order_yusuan = (EditText)findViewById(R.id.edit_order_yusuan);
        mTv_time_change_car_order = (TextView)findViewById(R.id.tv_time_change_car_order);
        mEdit_order_xuqiu = (EditText)findViewById(R.id.edit_order_xuqiu);
        mBtn_commit_order = (Button)findViewById(R.id.btn_commit_order);

        //设置监听
        mTv_time_change_car_order.setOnClickListener(this);
        mBtn_commit_order.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_order:
                checkContent();
                break;
            case R.id.tv_time_change_car_order:
                //开启日期选择对话框
                openDateTimeDialog();
                break;
        }
    }

    /**
     * 提交改装订单
     */
    private void submitRefitOrder() {
        // Reads the member fields that checkContent has just filled, so it is only called from
        // there, after every check has passed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("real_name",mName);
        params.put("tel",mPhone);
        params.put("brand",mPinpai);
        params.put("car_type",mChexing);
        params.put("budget_price",mYusuan);
        params.put("time",mNewDatetime);
        params.put("note",mXuqiu);
        // The store is identified by the companyid extra, not by the "id" extra.
        params.put("store_id", mCompanyid);

        new BaseDataPresenter(this).loadData("https://api.carmod.example/v1/OrderAdvance/add", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Global.showToast("订单提交成功", ChangeCarStoreOrderActivity.this);

                // On success the screen closes, so the disabled button never has to be enabled
                // again.
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // Failure and error enable the button again so the user can resend; only failure
                // shows a message.
                mBtn_commit_order.setClickable(true);
                Global.showToast("订单提交失败", ChangeCarStoreOrderActivity.this);
            }

            @Override
            public void onError() {
                mBtn_commit_order.setClickable(true);
            }
        });
    }

    private void checkContent() {
        //检查用户输入数据
        mName = mEdit_order_name.getText().toString();
        if(TextUtils.isEmpty(mName)){
            Global.showToast("名字不能为空..",this);
        }else{
            mPhone = mEdit_order_phone.getText().toString();
            if(TextUtils.isEmpty(mPhone)){
                Global.showToast("手机号码不能为空..",this);
            }else {
                if(!isMobile(mPhone)){
                    Global.showToast("手机号码格式不对..",this);
                }else{
                    mPinpai = mEdit_order_pinpai.getText().toString();
                    if(TextUtils.isEmpty(mPinpai)){
                        Global.showToast("品牌不能为空..",this);
                    }else{
                        mChexing = mEdit_order_chexing.getText().toString();
                        if(TextUtils.isEmpty(mChexing)){
                            Global.showToast("车型不能为空..",this);
                        }else{
                            mYusuan = mEdit_order_yusuan.getText().toString();
                            if(TextUtils.isEmpty(mYusuan)){
                                Global.showToast("预算不能为空..",this);
                            }else{

                                // The date comes from mNewDatetime, not from the text view, and is
                                // also rejected when it equals the fixed prompt string checked
                                // here.
                                if (TextUtils.isEmpty(mNewDatetime) ||"点击获取时间".equals(mNewDatetime) ) {
                                    Global.showToast("时间不能为空..",this);
                                } else {

                                    mXuqiu = mEdit_order_xuqiu.getText().toString();
                                    if(TextUtils.isEmpty(mXuqiu)){
                                        Global.showToast("需求不能为空..",this);
                                    }else{

                                        // The request is sent first, then the button is disabled
                                        // until failure or error enables it.
                                        submitRefitOrder();
                                        mBtn_commit_order.setClickable(false);
                                    }
                                }

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 判断手机号是否正确
     */

    public  static boolean isMobile(String mobile) {
        // Exactly 11 digits, a 1 then 3, 5 or 8, then nine more: "13812345678" passes and
        // "17012345678" fails on its second digit; matches tests the whole string.
        String regex = "[1][358]\\d{9}";

        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            return mobile.matches(regex);
        }

    }

    /**
     * 开启时间选择器
     */
    private void openDateTimeDialog() {
        // A new Calendar holding the current time is made on each open, so the dialog always
        // starts on today's date.
        mCalendar = Calendar.getInstance(Locale.CHINA);
        new DatePickerDialog(this,android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, final int monthOfYear, final int dayOfMonth) {

                mCalendar.set(Calendar.YEAR, year);
                // Calendar months count from 0, so the picker's month index 2 means March.
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Only year, month and day are changed; the time of day stays at the moment the
                // dialog opened and is dropped by the date-only pattern.
                mNewDatetime = DateTime.getDateFormated(mDateType, mCalendar.getTimeInMillis());
                mTv_time_change_car_order.setText(mNewDatetime);//set to view
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

}
