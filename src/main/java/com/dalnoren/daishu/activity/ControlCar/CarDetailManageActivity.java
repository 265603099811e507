/*
 * Shows one car's details, read from the Intent that started the screen, and closes when the top
 * bar's return button is pressed. onCreate sets the layout, then initIntent copies the extras into
 * fields, then initView finds the views, sets up the top bar and fills the views through initData.
 * This order matters because the lookups need the layout and initData needs the fields. modify
 * builds an Intent for AddCarInfoActivity from the same fields.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.AllUtils;

public class CarDetailManageActivity extends BaseActivity implements View.OnClickListener {



    public ImageView mIv_return_topbar_fragment_car_control;
    /**
     * These car fields are set only from the launching Intent in initIntent; a field stays null
     * when its matching extra is absent.
     */
    public String mId;
    private TextView mIv_modify_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    /**
     * Read from the "is_active" extra with false as the default, so a launch without that extra is
     * treated as not active.
     */
    private boolean is_active;
    public String mBrand;
    public String mProv_key, mNum, mSeries, mModule, mLogo, mCarnumber;
    public ImageView mIv_car_pinpai_pic_car_detail_car_control_activity;
    public TextView mTv1_car_car_number_pic_car_detail_car_control_activity;
    public TextView mTv_car_pinpai_pic_car_detail_car_control_activity;
    public TextView mTv_car_car_number_pic_car_detail_car_control_activity;
    public TextView mTv_car_chexi_car_detail_car_control_activity;
    public TextView mTv_car_kuanxing_detail_car_control_activity;
    public TextView mTv_car_vin_detail_car_control_activity;
    public TextView mTv_car_engine_number_detail_car_control_activity;
    public TextView mTv_car_keep_date_detail_car_control_activity;
    public TextView mTv_car_activate_state_detail_car_control_activity;
    private String mTitle = "车辆详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initView, since every findViewById call searches this layout and
        // returns null before it is set.
        setContentView(R.layout.activity_car_detail_car_control);
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mProv_key = intent.getStringExtra("prov_key");
        mNum = intent.getStringExtra("num");
        // Joins the two extras into the displayed plate text, for example prov_key "A" and num
        // "12345" give "A12345"; Java string concatenation turns a missing extra into the text
        // "null".
        mCarnumber = mProv_key + mNum;
        mBrand = intent.getStringExtra("brand");
        mSeries = intent.getStringExtra("series");
        mModule = intent.getStringExtra("module");
        mLogo = intent.getStringExtra("logo");
        mId = intent.getStringExtra("id");
        is_active = intent.getBooleanExtra("is_active", false);
    }

    private void initView() {
        // The top bar is set up before the detail views; both only need the layout already set in
        // onCreate.
        initTopBar();

        mTv_car_car_number_pic_car_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_car_number_pic_car_detail_car_control_activity);
        mIv_car_pinpai_pic_car_detail_car_control_activity = (ImageView) findViewById(R.id.iv_car_pinpai_pic_car_detail_car_control_activity);
        mTv1_car_car_number_pic_car_detail_car_control_activity = (TextView) findViewById(R.id.tv1_car_car_number_pic_car_detail_car_control_activity);
        mTv_car_pinpai_pic_car_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_pinpai_pic_car_detail_car_control_activity);
        mTv_car_chexi_car_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_chexi_car_detail_car_control_activity);
        mTv_car_kuanxing_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_kuanxing_detail_car_control_activity);
        mTv_car_vin_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_vin_detail_car_control_activity);
        mTv_car_engine_number_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_engine_number_detail_car_control_activity);
        mTv_car_keep_date_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_keep_date_detail_car_control_activity);
        mTv_car_activate_state_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_activate_state_detail_car_control_activity);


        // Called last so the views it writes to have already been looked up.
        initData();
    }

    private void initData() {
        // Passes the logo value to the shared AllUtils image helper with its CIRCLE option; the
        // loading itself happens inside that helper.
        AllUtils.getInstance().displayImage(mIv_car_pinpai_pic_car_detail_car_control_activity, mLogo, AllUtils.CIRCLE, 0);
        // The plate number appears in two places, so both text views get the same string.
        mTv_car_car_number_pic_car_detail_car_control_activity.setText(mCarnumber);
        mTv1_car_car_number_pic_car_detail_car_control_activity.setText(mCarnumber);
        mTv_car_pinpai_pic_car_detail_car_control_activity.setText(mBrand);
        mTv_car_chexi_car_detail_car_control_activity.setText(mSeries);
        mTv_car_kuanxing_detail_car_control_activity.setText(mModule);
        // Only the active case sets text; otherwise the view keeps whatever text the layout gives
        // it.
        if (is_active) {
            mTv_car_activate_state_detail_car_control_activity.setText("已激活");
        }
    }

    private void initTopBar() {


        mTv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_modify_topbar_fragment_car_control = (TextView) findViewById(R.id.iv_modify_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control);


        mTv_title_topbar_fragment_car_control.setText(mTitle);
        // The add icon is removed from the layout flow, while the modify view is only made
        // invisible, so it keeps its space in the bar.
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);
        mIv_modify_topbar_fragment_car_control.setVisibility(View.INVISIBLE);
        // The modify view shares the return button's listener, but onClick has no case for its id,
        // so its clicks reach default.
        mIv_modify_topbar_fragment_car_control.setOnClickListener(this);
        mIv_return_topbar_fragment_car_control.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the return button's id has a case, and it closes this screen; every other id falls
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            default:
                break;
        }
    }

    private void modify() {
        //修改车辆

        Intent intent = new Intent(this, AddCarInfoActivity.class);
        // Uses the same extra keys that initIntent reads, so the receiving screen gets the car in
        // the shape this screen received it; is_active is not forwarded.
        intent.putExtra("prov_key", mProv_key);
        intent.putExtra("num", mNum);
        intent.putExtra("brand", mBrand);
        intent.putExtra("logo", mLogo);
        intent.putExtra("series", mSeries);
        intent.putExtra("module", mModule);
        intent.putExtra("id", mId);
        startActivity(intent);
    }
}
