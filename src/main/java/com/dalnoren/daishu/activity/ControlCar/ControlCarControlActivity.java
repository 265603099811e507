/*
 * Hosts the car-control screen. Three tabs (car control, service, manage) come from
 * CarControlFragmentPagerAdapter inside a NoScrollViewPager with setNoScroll(true), and a stored
 * "borrow_car" preference decides whether the tab bar or a borrow-mode label is shown. Public
 * setters store fence distance, plate number, logo path, repair mode and a GPS signal flag on the
 * activity. onDestroy resets the stored "car_control_car_loaction" value to an empty string and
 * "is_show_simulation" to true.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseFragmentActivity;
import com.dalnoren.daishu.adapter.carControl.CarControlFragmentPagerAdapter;
import com.dalnoren.daishu.fragment.carcontrol.ControlCarFragment1;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.view.alan.NoScrollViewPager;

public class ControlCarControlActivity extends BaseFragmentActivity {

    /**
     * 车控控制界面的TabLayout的每个item的title
     */
    public String[] mTabTitleControl = new String[]{"车控", "服务", "管理"};

    /**
     * 车控控制界面的TabLayout
     */
    public TabLayout mTb_layout_control_car;

    /**
     * 车控控制界面的Viewpager
     */
    public NoScrollViewPager mVp_control_car;

    /**
     * 车控控制界面的Viewpager的adapter
     */
    public CarControlFragmentPagerAdapter mPagerAdapter;


    /**
     * These values stay null until their setters below run.
     */
    public String mCarRailDistance;//围栏距离
    public String mCarNum;//车牌号
    public String mLogo;//车logo
    public String mRepairMode;//维修方式
    public String mGps; //标识位是否有信号
    public TextView tv_borrow_car_control_car;
    /**
     * Holds the preference value read in borrowCar.
     */
    public String mBorrowCarIsOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controlcar_control);
        initView();
        // borrowCar must follow initView because openBorrowCarMode changes the visibility of views
        // that initView looks up.
        borrowCar();
    }

    /**
     * 是否开启借车模式
     */
    private void borrowCar() {
        // When the key is absent the default BORROW_USER is used, which keeps borrow mode off;
        // only a value equal to BORROW_ACCREDIT turns it on, and the constant-first equals also
        // handles a null value.
        mBorrowCarIsOpen = SpUtils.getString(this, "borrow_car", ControlCarFragment1.BORROW_USER);

        if (ControlCarFragment1.BORROW_ACCREDIT.equals(mBorrowCarIsOpen)) {
            openBorrowCarMode(true);
        } else {
            openBorrowCarMode(false);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTb_layout_control_car = (TabLayout) findViewById(R.id.tb_layout_control_car);
        mVp_control_car = (NoScrollViewPager) findViewById(R.id.vp_control_car);
        tv_borrow_car_control_car = (TextView) findViewById(R.id.tv_borrow_car_control_car);

        mVp_control_car.setNoScroll(true);
        initTabLayout();
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // The adapter gets the three titles; the icon calls below index tabs 0 to 2 and rely on
        // setupWithViewPager having created those tabs first, since getTabAt returns null for a
        // missing index.
        mPagerAdapter = new CarControlFragmentPagerAdapter(getSupportFragmentManager(), this.mTabTitleControl);
        mVp_control_car.setAdapter(mPagerAdapter);
        //TabLayout与ViewPager联动
        mTb_layout_control_car.setupWithViewPager(mVp_control_car);

        /**
         * 设置图标
         */
        mTb_layout_control_car.getTabAt(0).setIcon(R.drawable.selector_tab1_control_car_control);
        mTb_layout_control_car.getTabAt(1).setIcon(R.drawable.selector_tab2_service_car_control);
        mTb_layout_control_car.getTabAt(2).setIcon(R.drawable.selector_tab3_setting_car_control);

    }


    /**
     * 打开借车模式
     */
    public void openBorrowCarMode(boolean isOpenBorrowCar) {
        // Exactly one of the borrow label and the tab bar is visible; GONE also frees the hidden
        // view's layout space.
        if (isOpenBorrowCar) {
            tv_borrow_car_control_car.setVisibility(View.VISIBLE);
            mTb_layout_control_car.setVisibility(View.GONE);
        } else {
            tv_borrow_car_control_car.setVisibility(View.GONE);
            mTb_layout_control_car.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 围栏半径
     */
    public void setCarRailValue(String mCarRailValue) {
        this.mCarRailDistance = mCarRailValue;
    }

    /**
     * 车牌号信息
     */
    public void setCarNumValue(String mCarNum) {
        this.mCarNum = mCarNum;
    }

    /**
     * logo路径
     */
    public void setCarPicValue(String mCarPicValue) {
        this.mLogo = mCarPicValue;
        // Logs the logo path at error level under the tag "Token".
        Log.e("Token", "logo2:                          " + mLogo);
    }

    /**
     * 维修方式
     */
    public void setRepairValue(String mRepairValue) {
        this.mRepairMode = mRepairValue;
    }

    /**
     * 标识 GPS是否有信号
     */
    public void setGpsValue(String mGpsValue) {
        this.mGps = mGpsValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, so the stored location is emptied and the simulation flag set
        // back to true whenever this activity is destroyed.
        SpUtils.putString(this, "car_control_car_loaction", "");
        SpUtils.putBoolean(this, "is_show_simulation", true);
    }
}
