package com.dalnoren.daishu.fragment.carcontrol;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnoren.daishu.Dialog.DaiShuWarnDialog;
import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.New.Activity.CarManager.InstructionsActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.CarMessageActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.RechargeActivity;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.ControlCar.lanya.HexUtil;
import com.dalnoren.daishu.activity.ControlCar.lanya.OnBlueStateListener;
import com.dalnoren.daishu.activity.usercenter.CarShop1Activity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlNotifyBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.fragment.BaseFragment;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.MyLog;
import com.dalnoren.daishu.utils.MyShare;
import com.dalnoren.daishu.utils.PermissionUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.google.gson.Gson;
import com.xw.repo.BubbleSeekBar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car control page. Car state comes from getCarStatus replies and push broadcasts. Commands go to
 * the server, over BLE, or stay local in simulation.
 */
public class ControlCarFragment1 extends BaseFragment {
    /**
     * Stored under "borrow_car" and sent as "type" to masterOrGuest.
     */
    public static final String BORROW_USER = "1";
    public static final String BORROW_ACCREDIT = "2";
    /**
     * CAR_* values pick the UI effect in setViewSelected. INSTRUCTION_* values are sent as
     * "instruction" and pick the Bluetooth frame. The numbers match but the roles differ.
     */
    private static final int CAR_START = 1;
    private static final int CAR_END = 2;
    private static final int CAR_SHEFANG = 3;
    private static final int CAR_CHEFANG = 4;
    private static final int CAR_BOOT = 5;
    private static final int CAR_FIND = 6;
    private static final int INSTRUCTION_START = 1;
    private static final int INSTRUCTION_END = 2;
    private static final int INSTRUCTION_LOCK = 3;
    private static final int INSTRUCTION_UNLOCK = 4;
    private static final int INSTRUCTION_BOOT_START = 5;
    private static final int INSTRUCTION_FIND = 6;
    public ControlCarControlActivity mActivity;

    public TextView
            mTv_net_mode_control_car_control,
            mTv_gps_control_car_control;
    public ImageView mIv_net_mode__control_car_control,
            mIv_light_control_car_control,
            mIv_gps__control_car_control,
            mIv_net_state__control_car_control,
            mIv_voltage__control_car_control;
    private ImageView
            iv_car_logo;
    public Button
            mBtn_borrow_car_return_tooth_control_car_control;
    public TextView mTv_net_state_control_car_control,
            mTv_voltage_control_car_control;
    public String mCarId, mBlueName, mBlueSig, mNum, mProv_key,
            mGpsTime,
            mIsOnline, mRemainOil, mSpeed, mMiles,
            mLightOpen, mLeftFrontOpen, mRightFrontOpen, mLeftBehindOpen, mRightBehindOpen, mAfterBehindOpen,
            mGps, mGpsOpen, mVoltage, mLogo, mStartTime, mCreateTime, mIsStart,
            mIsLock;
    public int mCarTimeSlot;
    public DalnorenBroadcastUtils mBroadcastUtils;

    public String shefangTitle = "车辆设防";
    public String shefangContent = "确定要车辆设防吗？";
    public String chefangTitle = "车辆撤防";
    public String chefanggContent = "确定要车辆撤防吗？";
    public String startTitle = "启动车辆";
    public String startContent = "确定要启动车辆吗？";
    public String endTitle = "车辆熄火";
    public String endContent = "确定要车辆熄火吗？";
    public String bootTitle = "打开尾箱";
    public String bootContent = "确定要打开尾箱吗？";
    public String bootcloseTitle = "关闭尾箱";
    public String bootcloseContent = "确定要关闭尾箱吗？";
    public String findTitle = "寻车";
    public String findContent = "确定要寻车吗？";
    public RotateAnimation mRotate;
    public View changeView;
    /**
     * Pending confirmed action: set by the confirm button and cleared by setViewSelected.
     */
    public boolean isPositiveButton;
    public int viewType;
    public boolean structionExecuteSuccess;
    public BluetoothDevice device;
    public boolean connectBlueSucess;
    private boolean isBlueControl;
    /**
     * Set once the car reports a Bluetooth name and sig. Nothing here sets it back to false.
     */
    public boolean isCanStartBlueControl;
    public boolean isSimulation;
    public boolean startShowSimulationDialog;
    public ImageView
            iv_car_boot_open_control_car_control, //尾箱门
    iv_left_top_car_door_control_car_control,//左上车门
    iv_left_bottom_car_door_control_car_control,//左下车门
    iv_right_top_car_door_control_car_control,//右上车门
    iv_right_bottom_car_door_control_car_control;//右下车门

    private ImageView
        img_left_down_window,img_left_up_window,img_mid_window,img_right_down_window,img_right_up_window;
    public String
            mLeftFrontWindowOpen="",//左前车窗,
            mRightFrontWindowOpen="",//右前车窗,
            mLeftBehindWindowOpen="",//左后车窗,
            mRightBehindWindowOpen="",//右后车窗
            mskyWindowOpen="";//天窗


    public TextView
            tv_boot_control_car_control,//尾箱
            tv_defences_control_car_control,//车辆设防
            tv_no_defences_control_cara_control,//车辆撤防
            tv_find_car_control_car_control,//寻车
            mTv_car_id_control_car_control;
    public ImageView mIv_show_control_car_control,
            mIv_borrow_car_mode_tooth_control_car_control,
            mIv_fan_control_car_control,
            mIv_message_setting_control_car_control,
            mIv_return_control_car_control,
            mIv_start_car_control_car_control, //启动车辆
    mIv_car_control_car_control, //车辆设防
    mIv_lock_car_state_control_car_control;//车辆锁车状态
    private ImageView mIvBlueToothControlCarControl;

    private boolean mIsRepairModeOpen;
    public Button mButton1_dialog_control_fragment_car_control,
            mButton2_dialog_control_fragment_car_control,
            mButton3_dialog_control_fragment_car_control;
    public TextView mTv_title_dialog_control_fragment_car_control;
    public TextView mTv_content_dialog_control_fragment_car_control;

    /**
     * Read once in initData. Later borrow-mode toggles write the preference but leave this field
     * unchanged.
     */
    public String mBorrowCarIsOpen;
    Handler mHandler = new Handler();


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initData() {
        initPermission();
        // parseCarState also fills this in when it is null, since a state reply can arrive before
        // this assignment in other flows.
        mActivity = (ControlCarControlActivity) getActivity();

        setCarControlTuisongBroadcast();
        // The borrow state survives restarts through the preference. It defaults to own-car mode.
        mBorrowCarIsOpen = SpUtils.getString(getActivity(), "borrow_car", BORROW_USER);
        if (BORROW_ACCREDIT.equals(mBorrowCarIsOpen)) {
            mIv_message_setting_control_car_control.setVisibility(View.INVISIBLE);
            mIv_borrow_car_mode_tooth_control_car_control.setVisibility(View.VISIBLE);
            mIv_borrow_car_mode_tooth_control_car_control.setSelected(true);
            mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.VISIBLE);
        }
        getCarState();
        isBlueControl = SpUtils.getBoolean(getActivity(), "BLUETOOTH", false);
        mIvBlueToothControlCarControl.setSelected(isBlueControl);
        // A null adapter does not count as switched off, so that case goes on to initBlueTooth.
        if (isBlueControl && (BlueAdapter.getInstance().bluetoothAdapter != null && !BlueAdapter.getInstance().bluetoothAdapter.isEnabled())) {
            //没有开启蓝牙
            Global.showToast("手机蓝牙未开启,请打开蓝牙", mContext);
        } else if (isBlueControl) {
            initBlueTooth();
        }
    }

    @Override
    public void initTopBar() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public View initRootView() {
        // Counts view creations since the last onDestroy. The notice dialog shows only on the
        // first one, and only while "notice" is unset.
        flag++;
        View view = View.inflate(mContext, R.layout.car_control_ui, null);
        myShare = MyShare.get(getContext());
        if (!myShare.getBoolean("notice")){
            if (flag == 1) {
                DaiShuWarnDialog daiShuWarnDialog = new DaiShuWarnDialog(getContext(),new DaiShuWarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        Intent intent = new Intent(getActivity(), InstructionsActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancle() {
                        // Cancel also opens the instructions, but it stores "notice" so the dialog
                        // is not shown again. Ensure leaves "notice" unset.
                        myShare.putBoolean("notice",true);
                        Intent intent = new Intent(getActivity(), InstructionsActivity.class);
                        startActivity(intent);
                    }
                });
                daiShuWarnDialog.show();
            }
        }


        text = (TextView) view.findViewById(R.id.texttest);
        mIv_return_control_car_control = (ImageView) view.findViewById(R.id.iv_return_control_car_control);
        mIv_message_setting_control_car_control = (ImageView) view.findViewById(R.id.iv_message_setting_control_car_control);
        refresh_btn = (ImageView) view.findViewById(R.id.refresh_btn);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCarState();
            }
        });
        mIv_return_control_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity cactivity = (Activity) mContext;
                cactivity.finish();
            }
        });

        mIv_message_setting_control_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllUtils.getInstance().startActivity(mContext, CarMessageActivity.class);
            }
        });
        mIv_fan_control_car_control = (ImageView) view.findViewById(R.id.iv_fan_control_car_control);
        // For now this field points at the lock-state view, only so that view gets this fragment
        // as its click listener. The field is pointed at iv_car_control_car_control further down.
        mIv_car_control_car_control = (ImageView) view.findViewById(R.id.iv_lock_car_state_control_car_control);

        mIv_light_control_car_control = (ImageView) view.findViewById(R.id.iv_light_control_car_control);
        mIv_car_control_car_control.setOnClickListener(this);
        mIv_light_control_car_control.setOnClickListener(this);

        mIv_show_control_car_control = (ImageView) view.findViewById(R.id.iv_show_control_car_control);
        mIv_show_control_car_control.setOnClickListener(this);

        mIvBlueToothControlCarControl = (ImageView) view.findViewById(R.id.iv_blue_tooth_control_car_control);
        mIvBlueToothControlCarControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBlueControl) {
                    //断开
                    isBlueControl = false;
                    SpUtils.putBoolean(getActivity(), "BLUETOOTH", false);
                    mIvBlueToothControlCarControl.setSelected(false);
                    // A GATT connection exists only after a connect, so with none there is nothing
                    // to stop.
                    if (BlueAdapter.getInstance().bluetoothGatt != null) {
                        BlueAdapter.getInstance().stopConnected();
                    }
                    mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_true_control_car_control);
                    Global.showToast("断开蓝牙控制", mContext);
                    mTv_net_mode_control_car_control.setText("网络控制");
                } else {
                    // The stored flag turns true even when the adapter is off. In that case
                    // isBlueControl stays false, and the next initData shows the "turn on
                    // Bluetooth" toast.
                    SpUtils.putBoolean(getActivity(), "BLUETOOTH", true);
                    if (BlueAdapter.getInstance().bluetoothAdapter != null && !BlueAdapter.getInstance().bluetoothAdapter.isEnabled()) {
                        //没有开启蓝牙
                        Global.showToast("手机蓝牙未开启,请打开蓝牙", mContext);
                    } else {
                        isBlueControl = true;
                        mIvBlueToothControlCarControl.setSelected(isBlueControl);
                        SpUtils.putBoolean(getActivity(), "BLUETOOTH", true);
                        initBlueTooth();
                    }

                }
            }
        });
        mIv_borrow_car_mode_tooth_control_car_control = (ImageView) view.findViewById(R.id.iv_borrow_car_mode_tooth_control_car_control);
        mIv_borrow_car_mode_tooth_control_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsRepairModeOpen) {
                    Global.showToast("正处于维修模式，不能执行命令！", mContext);
                } else {
                    if (mIv_borrow_car_mode_tooth_control_car_control.isSelected()) {
                        //关闭
                        showCarDialog("关闭借车模式", "确认关闭借车模式吗？", -1, mIv_borrow_car_mode_tooth_control_car_control, -1, BORROW_USER);
                    } else {
                        //开启
                        showCarDialog("打开借车模式", "确认打开借车模式吗？", -1, mIv_borrow_car_mode_tooth_control_car_control, -1, BORROW_ACCREDIT);
                    }
                }
            }
        });

        mBtn_borrow_car_return_tooth_control_car_control = (Button) view.findViewById(R.id.btn_borrow_car_return_tooth_control_car_control);
        mBtn_borrow_car_return_tooth_control_car_control.setOnClickListener(this);
        mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.GONE);


        mIv_net_mode__control_car_control = (ImageView) view.findViewById(R.id.iv_net_mode__control_car_control);
        mIv_gps__control_car_control = (ImageView) view.findViewById(R.id.iv_gps__control_car_control);
        mIv_net_state__control_car_control = (ImageView) view.findViewById(R.id.iv_net_state__control_car_control);
        mIv_voltage__control_car_control = (ImageView) view.findViewById(R.id.iv_voltage__control_car_control);

        mTv_net_mode_control_car_control = (TextView) view.findViewById(R.id.tv_net_mode_control_car_control);
        mTv_gps_control_car_control = (TextView) view.findViewById(R.id.tv_gps_control_car_control);
        mTv_net_state_control_car_control = (TextView) view.findViewById(R.id.tv_net_state_control_car_control);
        mTv_voltage_control_car_control = (TextView) view.findViewById(R.id.tv_voltage_control_car_control);

        mIv_net_mode__control_car_control.setSelected(true);
        //车辆logo
        iv_car_logo = (ImageView) view.findViewById(R.id.iv_car_logo);

        mTv_car_id_control_car_control = (TextView) view.findViewById(R.id.tv_car_id_control_car_control);

        //显示缓存的车牌
        if (!SpUtils.getString(mContext, "mProv_key", "").equals("") && !SpUtils.getString(mContext, "mNum", "").equals("")) {
            mProv_key = SpUtils.getString(mContext, "mProv_key", "");
            mNum = SpUtils.getString(mContext, "mNum", "");
            mTv_car_id_control_car_control.setText(mProv_key + mNum);
        }


        tv_defences_control_car_control = (TextView) view.findViewById(R.id.tv_defences_control_car_control);
        tv_no_defences_control_cara_control = (TextView) view.findViewById(R.id.tv_no_defences_control_cara_control);
        tv_boot_control_car_control = (TextView) view.findViewById(R.id.tv_boot_control_car_control);
        tv_find_car_control_car_control = (TextView) view.findViewById(R.id.tv_find_car_control_car_control);
        mIv_start_car_control_car_control = (ImageView) view.findViewById(R.id.iv_start_car_control_car_control);
        tv_defences_control_car_control.setOnClickListener(this);
        tv_no_defences_control_cara_control.setOnClickListener(this);

        tv_boot_control_car_control.setOnClickListener(this);
        tv_find_car_control_car_control.setOnClickListener(this);
        mIv_start_car_control_car_control.setOnClickListener(this);
        // From here on the field means a second view. The listener set above stays on the
        // lock-state view, and every later setSelected on this field goes to this one.
        mIv_car_control_car_control = (ImageView) view.findViewById(R.id.iv_car_control_car_control);
        iv_left_top_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_left_top_car_door_control_car_control);
        iv_left_bottom_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_left_bottom_car_door_control_car_control);
        iv_right_top_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_right_top_car_door_control_car_control);
        iv_right_bottom_car_door_control_car_control = (ImageView) view.findViewById(R.id.iv_right_bottom_car_door_control_car_control);
        iv_car_boot_open_control_car_control = (ImageView) view.findViewById(R.id.iv_car_boot_open_control_car_control);

        img_left_down_window = (ImageView) view.findViewById(R.id.img_left_down_window);
        img_left_up_window = (ImageView) view.findViewById(R.id.img_left_up_window);
        img_right_up_window = (ImageView) view.findViewById(R.id.img_right_up_window);
        img_right_down_window = (ImageView) view.findViewById(R.id.img_right_down_window);
        img_mid_window = (ImageView) view.findViewById(R.id.img_mid_window);
        initBlueTooth1();
        return view;
    }

    //借车和取还车
    public void borrowModeOpenToServer(final String type) {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        new BaseDataPresenter(getActivity()).loadData("https://app.carservice.example/v1/KulalaMemberCar/masterOrGuest", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Global.showToast(data.msg, getActivity());
                // The direction comes from the icon's selection at reply time, not from the type
                // that was sent.
                if (mIv_borrow_car_mode_tooth_control_car_control.isSelected()) {
                    //开启变成关闭
                    SpUtils.putString(mContext, "borrow_car", BORROW_USER);
                    mIv_borrow_car_mode_tooth_control_car_control.setSelected(false);


                    mBtn_borrow_car_return_tooth_control_car_control.setSelected(false);
                    mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.INVISIBLE);
                    // The activity is told about the mode change, and the state is reloaded so the
                    // page shows the car for the new mode.
                    mActivity.openBorrowCarMode(false);
                    getCarState();
                    mIv_message_setting_control_car_control.setVisibility(View.VISIBLE);

                } else {
                    mIv_message_setting_control_car_control.setVisibility(View.INVISIBLE);

                    //关闭变成开启
                    SpUtils.putString(mContext, "borrow_car", BORROW_ACCREDIT);
                    mIv_borrow_car_mode_tooth_control_car_control.setSelected(true);
                    getCarState();
                    mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.VISIBLE);
                    mActivity.openBorrowCarMode(true);
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, getActivity());
            }

            @Override
            public void onError() {

            }
        });
    }

    //用于还车
    public void closeBorrrowCar() {
        HashMap<String, String> params = new HashMap<>();

        new BaseDataPresenter(getActivity()).loadData("https://app.carservice.example/v1//KulalaCar/endlAuth", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Global.showToast(data.msg, getActivity());
                mBtn_borrow_car_return_tooth_control_car_control.setSelected(false);
                mBtn_borrow_car_return_tooth_control_car_control.setVisibility(View.GONE);

                mIv_borrow_car_mode_tooth_control_car_control.setSelected(false);
                SpUtils.putString(mContext, "borrow_car", BORROW_USER);
                mActivity.openBorrowCarMode(false);
                mIv_message_setting_control_car_control.setVisibility(View.VISIBLE);
                // Marks a car return, so a failed status reload below still clears the page.
                closeBorrowCar = true;
                getcarStates();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, getActivity());
            }

            @Override
            public void onError() {

            }
        });
    }

    private boolean closeBorrowCar;

    //用于检测还车是否成功
    private void getcarStates() {

        HashMap<String, String> params = new HashMap<>();
        new BaseDataPresenter(mContext).loadData("https://app.carservice.example/v1/KulalaCar/getCarSatus", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (!isAdded()) return;
                mCarStateMap = (Map<String, String>) data.response;
                Log.e("TAG", String.valueOf(data.response));
                if (mCarStateMap != null) {
                    parseCarState();
                    SpUtils.putBoolean(mContext, "is_show_simulation", false);
                }

                is_expires = mCarStateMap != null ? mCarStateMap.get("is_expires") : null;

                if ("1".equals(is_expires)){
                    SpUtils.putBoolean(mContext,"liuliang_guoqi",true);
                }else{
                    SpUtils.putBoolean(mContext,"liuliang_guoqi",false);
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                if (!isAdded()) return;
                // After a return, a failed reload parses an empty map and resets every indicator.
                // Otherwise the old state stays.
                if (closeBorrowCar) {
                    mCarStateMap = new HashMap<>();
                    parseCarState();
                }
                Global.showToast(data.msg, mContext);
                // These two messages mean there is no login or no default car. Both put the page
                // into device-prompt mode with no further parsing.
                if (!"您尚未登录".equals(data.msg) && !"请设置默认车辆".equals(data.msg)) {
                    Log.e("TAG", String.valueOf(data.response));
                    if (data.response != null) {
                        mCarStateMap = (Map<String, String>) data.response;

                        is_expires = mCarStateMap.get("is_expires");
                        if ("1".equals(is_expires)){
                            SpUtils.putBoolean(mContext,"liuliang_guoqi",true);
                        }else{
                            SpUtils.putBoolean(mContext,"liuliang_guoqi",false);
                        }

                        try {
                            Map<String, String> carInfoMap = (Map<String, String>) data.response;
                            if (carInfoMap != null) {
                                mNum = carInfoMap.get("num");
                                mProv_key = carInfoMap.get("prov_key");
                                if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mProv_key)) {
                                    mTv_car_id_control_car_control.setText(mProv_key + mNum);
                                }
                                SpUtils.putString(mContext, "mProv_key", mProv_key);
                                SpUtils.putString(mContext, "mNum", mNum);
                            }

                            // Any non-empty error message with a response marks the device as not
                            // active. The next control click then shows the simulation prompt.
                            if (!TextUtils.isEmpty(data.msg)) {
                                startShowSimulationDialog = true;
                                SpUtils.putBoolean(mContext, "is_show_simulation", true);
                            }

                        } catch (Exception e) {
                            SpUtils.putBoolean(mContext, "is_show_simulation", true);
                        }
                    }
                } else {
                    SpUtils.putBoolean(mContext, "is_show_simulation", true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //车辆状态
    private Map<String, String> mCarStateMap;
    private boolean is_guoqi;
    private String is_expires="";
    private TextView text;
    private ImageView refresh_btn;

    //获取车辆状态
    private void getCarState() {
        HashMap<String, String> params = new HashMap<>();
        new BaseDataPresenter(mContext).loadData("https://app.carservice.example/v1/KulalaCar/getCarSatus", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (!isAdded()) return;
                // A null response clears the bound Bluetooth name and sig, so initBlueTooth later
                // reports no binding.
                if (data.response != null) {
                    mCarStateMap = (Map<String, String>) data.response;

                } else {
                    mCarStateMap = new HashMap<>();
                    SpUtils.putString(mContext, "bind_bluetooth_car_name", "");
                    SpUtils.putString(mContext, "bind_bluetooth_car_sig", "");
                }
                Log.e("TAG", String.valueOf(data.response));
                parseCarState();
                SpUtils.putBoolean(mContext, "is_show_simulation", false);
                // mCarStateMap is never null here, because the null case was replaced by an empty
                // map above.
                is_expires = mCarStateMap.get("is_expires");

                if ("1".equals(is_expires)){
                    SpUtils.putBoolean(mContext,"liuliang_guoqi",true);
                }else{
                    SpUtils.putBoolean(mContext,"liuliang_guoqi",false);
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                if (!isAdded()) return;
                // A failure first resets the page with an empty map. Below, the response only
                // updates the plate and expiry flag; the rest is not parsed.
                mCarStateMap = new HashMap<>();
                parseCarState();
                Global.showToast(data.msg, mContext);

                if (!"您尚未登录".equals(data.msg) && !"请设置默认车辆".equals(data.msg)) {
                    Log.e("TAG", String.valueOf(data.response));
                    if (data.response != null) {
                        mCarStateMap = (Map<String, String>) data.response;

                        is_expires = mCarStateMap.get("is_expires");

                        if ("1".equals(is_expires)){
                            SpUtils.putBoolean(mContext,"liuliang_guoqi",true);
                        }else{
                            SpUtils.putBoolean(mContext,"liuliang_guoqi",false);
                        }


                        try {
                            Map<String, String> carInfoMap = (Map<String, String>) data.response;
                            if (carInfoMap != null) {
                                mNum = carInfoMap.get("num");
                                mProv_key = carInfoMap.get("prov_key");
                                if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mProv_key)) {
                                    mTv_car_id_control_car_control.setText(mProv_key + mNum);
                                }
                                SpUtils.putString(mContext, "mProv_key", mProv_key);
                                SpUtils.putString(mContext, "mNum", mNum);
                            }

                            if (!TextUtils.isEmpty(data.msg)) {
                                startShowSimulationDialog = true;
                                SpUtils.putBoolean(mContext, "is_show_simulation", true);
                            }

                        } catch (Exception e) {
                            SpUtils.putBoolean(mContext, "is_show_simulation", true);
                        }
                    }
                } else {
                    SpUtils.putBoolean(mContext, "is_show_simulation", true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Needs a non-null mCarStateMap. Missing keys read as null, and every status is on only when
     * it equals "1".
     */
    private void parseCarState() {
        if (mActivity == null) {
            mActivity = (ControlCarControlActivity) getActivity();
        }
        Log.e("*******", mCarStateMap.toString());
        // An empty or missing logo keeps the current image.
        if (!TextUtils.isEmpty(mCarStateMap.get("logo"))) {
            String logoUrl =  mCarStateMap.get("logo");
            mActivity.setCarPicValue(logoUrl);
            if (!logoUrl.equals(""))
                Glide.with(this).load(logoUrl).into(iv_car_logo);
            Log.e("Token","logo1:                          "+mCarStateMap.get("logo"));
        }

        // is_fence only gates the call. The value passed is "distance".
        if (!TextUtils.isEmpty(mCarStateMap.get("is_fence"))) {
            mActivity.setCarRailValue(mCarStateMap.get("distance"));

        }

        // Repair mode blocks every control until a later state reply clears it.
        if ("1".equals(mCarStateMap.get("m_open"))) {
            mActivity.setRepairValue("1");
            mIsRepairModeOpen = true;
        } else {
            mActivity.setRepairValue("0");
            mIsRepairModeOpen = false;
        }
        Log.e("Token","状态刷新:");
        if (!TextUtils.isEmpty(mCarStateMap.get("gps"))) {

            mActivity.setGpsValue(mCarStateMap.get("gps"));
            Log.e("Token", "loaction1: "+mCarStateMap.get("gps"));
        }
        //获取车辆状态
        mBlueName = mCarStateMap.get("buletoothName");
        mBlueSig = mCarStateMap.get("blueCarsig");

        // Without both name and sig the Bluetooth button is hidden and the stored flag is turned
        // off. The isBlueControl field itself is left unchanged.
        if (TextUtils.isEmpty(mBlueName) || TextUtils.isEmpty(mBlueSig)) {
            mIvBlueToothControlCarControl.setVisibility(View.INVISIBLE);

            SpUtils.putBoolean(getActivity(), "BLUETOOTH", false);
        } else {
            BlueAdapter.getInstance().setDeviceName(mBlueName);
            isCanStartBlueControl = true;
            SpUtils.putString(mContext, "bind_bluetooth_car_name", mBlueName);
            SpUtils.putString(mContext, "bind_bluetooth_car_sig", mBlueSig);
            mIvBlueToothControlCarControl.setVisibility(View.VISIBLE);

        }

        mIsStart = mCarStateMap.get("isStart");
        if ("1".equals(mIsStart)) {
            mIv_start_car_control_car_control.setSelected(true);
            startFanAnimation();
            mIv_car_control_car_control.setSelected(true);
        } else {
            mIv_start_car_control_car_control.setSelected(false);
            // Skips clearAnimation when the fan has never been started.
            if (mRotate != null) mIv_fan_control_car_control.clearAnimation();
            mIv_car_control_car_control.setSelected(false);
        }

        // This runs after the isStart block, which also sets mIv_car_control_car_control. That
        // view therefore ends up following isLock, not isStart.
        mIsLock = mCarStateMap.get("isLock");
        if (TextUtils.isEmpty(mIsLock)) {
            mIv_car_control_car_control.setSelected(false);
            tv_defences_control_car_control.setSelected(false);
            tv_no_defences_control_cara_control.setSelected(false);
        } else {
            if ("1".equals(mIsLock)) {
                mIv_car_control_car_control.setSelected(true);
                tv_defences_control_car_control.setSelected(true);
                tv_no_defences_control_cara_control.setSelected(false);
            } else {
                mIv_car_control_car_control.setSelected(false);
                tv_defences_control_car_control.setSelected(false);
                tv_no_defences_control_cara_control.setSelected(true);
            }
        }

        mIsOnline = mCarStateMap.get("isOnline");
        if ("1".equals(mIsOnline)) {
            mIv_net_state__control_car_control.setSelected(true);
            mTv_net_state_control_car_control.setText("网络在线");
        } else {
            mIv_net_state__control_car_control.setSelected(false);
            mTv_net_state_control_car_control.setText("网络不在线");
        }

        mLightOpen = mCarStateMap.get("lightOpen");
        if ("1".equals(mLightOpen)) {
            mIv_light_control_car_control.setVisibility(View.VISIBLE);
        } else {
            mIv_light_control_car_control.setVisibility(View.INVISIBLE);

        }

        mLeftFrontOpen = mCarStateMap.get("leftFrontOpen");
        if ("1".equals(mLeftFrontOpen)) {
            iv_left_top_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        mRightFrontOpen = mCarStateMap.get("rightFrontOpen");
        if ("1".equals(mRightFrontOpen)) {
            iv_right_top_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_right_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        mLeftBehindOpen = mCarStateMap.get("leftBehindOpen");
        if ("1".equals(mLeftBehindOpen)) {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        mRightBehindOpen = mCarStateMap.get("rightBehindOpen");
        if ("1".equals(mRightBehindOpen)) {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }

        mAfterBehindOpen = mCarStateMap.get("afterBehindOpen");
        if ("1".equals(mAfterBehindOpen)) {

            iv_car_boot_open_control_car_control.setVisibility(View.VISIBLE);
            tv_boot_control_car_control.setSelected(true);
        } else {
            iv_car_boot_open_control_car_control.setVisibility(View.INVISIBLE);
            tv_boot_control_car_control.setSelected(false);
        }


        //车窗状态
        if (mCarStateMap.get("leftFrontWindowOpen")!=null){
            mLeftFrontWindowOpen =mCarStateMap.get("leftFrontWindowOpen");
        }
        if (mCarStateMap.get("rightFrontWindowOpen")!=null){
            mRightFrontWindowOpen=mCarStateMap.get("rightFrontWindowOpen");
        }
        if (mCarStateMap.get("leftBehindWindowOpen")!=null){
            mLeftBehindWindowOpen =mCarStateMap.get("leftBehindWindowOpen");
        }
        if (mCarStateMap.get("rightBehindWindowOpen")!=null){
            mRightBehindWindowOpen =mCarStateMap.get("rightBehindWindowOpen");
        }
        if (mCarStateMap.get("skyWindowOpen")!=null){
            mskyWindowOpen=mCarStateMap.get("skyWindowOpen");
        }

        if (mLeftBehindWindowOpen.equals("1")){
            img_left_down_window.setVisibility(View.VISIBLE);
        }else {
            img_left_down_window.setVisibility(View.INVISIBLE);
        }
        if (mLeftFrontWindowOpen.equals("1")){
            img_left_up_window.setVisibility(View.VISIBLE);
        }else {
            img_left_up_window.setVisibility(View.INVISIBLE);
        }
        if (mRightBehindWindowOpen.equals("1")){
            img_right_down_window.setVisibility(View.VISIBLE);
        }else{
            img_right_down_window.setVisibility(View.INVISIBLE);
        }
        if (mRightFrontWindowOpen.equals("1")){
            img_right_up_window.setVisibility(View.VISIBLE);
        }else{
            img_right_up_window.setVisibility(View.INVISIBLE);
        }
        if (mskyWindowOpen.equals("1")){
            img_mid_window.setVisibility(View.VISIBLE);
        }else{
            img_mid_window.setVisibility(View.INVISIBLE);
        }



        mGps = mCarStateMap.get("gps");
        mGpsTime = mCarStateMap.get("gpsTime");
        mGpsOpen = mCarStateMap.get("isGpsOpen");
        if ("1".equals(mGpsOpen)) {
            mIv_gps__control_car_control.setSelected(true);
            mTv_gps_control_car_control.setText("GPS已定位");
        } else {
            mIv_gps__control_car_control.setSelected(false);
            mTv_gps_control_car_control.setText("GPS未定位");
        }
        mRemainOil = mCarStateMap.get("remainOil");
        mMiles = mCarStateMap.get("miles");
        mStartTime = mCarStateMap.get("startTime");
        mNum = mCarStateMap.get("num");
        mProv_key = mCarStateMap.get("prov_key");
        // Both parts must be present. Otherwise the cached plate is wiped, so the next view
        // creation shows no plate either.
        if (TextUtils.isEmpty(mNum) || TextUtils.isEmpty(mProv_key)) {
            mTv_car_id_control_car_control.setText("无车牌");
            SpUtils.putString(mContext, "mProv_key", "");
            SpUtils.putString(mContext, "mNum", "");
        } else {
            mTv_car_id_control_car_control.setText(mProv_key + mNum);
            mActivity.setCarNumValue(mProv_key + mNum);
            SpUtils.putString(mContext, "mProv_key", mProv_key);
            SpUtils.putString(mContext, "mNum", mNum);
        }

        mVoltage = mCarStateMap.get("voltage");
        // An empty voltage shows "0v" and the off icon.
        if (TextUtils.isEmpty(mVoltage)) {
            mTv_voltage_control_car_control.setText("0v");
            mIv_voltage__control_car_control.setSelected(false);
        } else {
            mTv_voltage_control_car_control.setText(mVoltage + "v");
            mIv_voltage__control_car_control.setSelected(true);
        }
        mCarId = mCarStateMap.get("carId");
        mCreateTime = mCarStateMap.get("createTime");
        mSpeed = mCarStateMap.get("speed");
        mLogo = mCarStateMap.get("logo");
        // Ends the return-car window started by closeBorrrowCar.
        closeBorrowCar = false;


    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(final View view) {
        // An unset flag counts as "no device yet", so before the first state reply arrives the
        // controls lead to the simulation prompt.
        boolean isShowSimulation = SpUtils.getBoolean(mContext, "is_show_simulation", true);
        boolean is_guoqi = SpUtils.getBoolean(mContext,"liuliang_guoqi",false);
        // An expired data plan blocks every control, including simulation, borrow mode and
        // Bluetooth. The user only gets the recharge prompt.
        if (is_guoqi){
            WarnDialog dialog=new WarnDialog(mContext, "您的流量不足，请前往充值...", new WarnDialog.EnsureListener() {
                @Override
                public void ensure() {
                    if (Global.checkoutLogin(getActivity())) {
                        AllUtils.getInstance().startActivity(getActivity(), RechargeActivity.class);
                    }
                }

            });
            dialog.show();
        }else if (isShowSimulation && !mIv_borrow_car_mode_tooth_control_car_control.isSelected() && !mIvBlueToothControlCarControl.isSelected()) {
            //显示弹出框
            showCarSimulationDialog("提示", "暂无激活设备请选择", "激活设备", "模拟演示", "购买设备", false);
        } else {
            if (mIsRepairModeOpen) {
                Global.showToast("正处于维修模式，不能执行命令！", mContext);
            } else {
                // The listener is replaced on every click. The text shown below is the log
                // gathered up to this click, not what this click produces.
                BlueAdapter.getInstance().setListener(new BlueAdapter.LogTextListener() {
                    @Override
                    public void change(String change) {
                        blueLog += change + "\n";
                    }

                    @Override
                    public void read(String read) {
                        blueLog += read + "\n";
                    }

                    @Override
                    public void ress(String ress) {
                        blueLog += ress + "\n";
                    }

                    @Override
                    public void write(String write) {
                        blueLog += write + "\n";
                    }

                    @Override
                    public void duanxiann(String duanxiann) {
                        blueLog += duanxiann + "\n";
                    }

                    @Override
                    public void cread(String duanxiann) {
                        blueLog += duanxiann + "\n";
                    }
                });
                text.setText(blueLog);
                switch (view.getId()) {
                    case R.id.btn_borrow_car_return_tooth_control_car_control:
                        //还车按钮得动作
                        closeBorrrowCar();
                        break;
                    case R.id.iv_fan_control_car_control:
                        //风扇自身的旋转
                        startFanAnimation();
                        break;
                    case R.id.iv_show_control_car_control:
                        //退出模拟演示YN
                        showCarSimulationDialog("提示", "是否退出模拟演示", "取消", "", "确定", true);
                        break;
                    case R.id.iv_start_car_control_car_control: //启动车辆
                        voice = true;
                        // Blocks only real network commands with no connection. While the device
                        // prompt is pending, in Bluetooth mode or in simulation, this check is
                        // passed.
                        if (!isShowSimulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                            //但是可绑定蓝牙
                            if (isCanStartBlueControl) {
                                Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                break;
                            }
                            Global.showToast("没有网络,无法执行命令！", mContext);
                            break;
                        }
                        // Bluetooth mode is on but no sig has been sent yet. Commands wait for
                        // onConnectedOK.
                        if (!connectBlueSucess && isBlueControl) {
                            Global.showToast("正在连接蓝牙请稍等", mContext);
                            break;
                        }

                        // A running engine always gets the stop confirmation, whatever the arm
                        // state.
                        if (mIv_start_car_control_car_control.isSelected()) {
                            showCarDialog(endTitle, endContent, INSTRUCTION_END, mIv_start_car_control_car_control, CAR_END);
                        } else {
                            // A start while armed needs a time slot, except over Bluetooth, where
                            // none is sent.
                            if (tv_defences_control_car_control.isSelected()) {
                                if (isSimulation) {
                                    Log.e("TAG", tv_defences_control_car_control.isSelected() + "");
                                    showCarStartTimeDialog(CAR_START);
                                    setViewSelected(mIv_start_car_control_car_control, true, viewType);
                                } else {
                                    if (isBlueControl && connectBlueSucess) {
                                        showCarDialog(startTitle, startContent, INSTRUCTION_START, mIv_start_car_control_car_control, CAR_START);
                                    } else {
                                        if (!isSimulation && !isBlueControl) {
                                            if (!AllUtils.getInstance().isNetworkConnected()) {
                                                Global.showToast("没有网络,无法执行命令", mContext);
                                            } else {
                                                // Inside the armed branch, this case is reached only
                                                // when both the arm and disarm labels are selected.
                                                // Start is then sent at once with no time dialog.
                                                if (tv_no_defences_control_cara_control.isSelected()) {
                                                    // The sound and fan are handled right here, so
                                                    // setViewSelected must not repeat them.
                                                    voice = false;
                                                    if (mIv_start_car_control_car_control.isSelected()) {
                                                        mIv_start_car_control_car_control.setSelected(false);
                                                        AllUtils.getInstance().playAudio(mContext, "car_control_end_p.wav");
                                                        mIv_fan_control_car_control.clearAnimation();
                                                    } else {
                                                            AllUtils.getInstance().playAudioMore(mContext, "car_control_start.mp3", "car_control_start_p.wav");
                                                        startFanAnimation();
                                                        mIv_start_car_control_car_control.setSelected(true);
                                                    }
                                                    sendInstructionToServer(INSTRUCTION_START);
                                                } else {
                                                    showCarStartTimeDialog(CAR_START);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When not armed, the confirm dialog decides, and a network start
                                // then opens the time dialog.
                                showCarDialog(startTitle, startContent, INSTRUCTION_START, mIv_start_car_control_car_control, CAR_START);
                            }
                        }
                        break;

                    case R.id.tv_defences_control_car_control: //车辆设防
                        if (!isShowSimulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                            if (isCanStartBlueControl) {
                                Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                break;
                            }
                            Global.showToast("没有网络,无法执行命令！", mContext);
                            break;
                        }
                        if (!connectBlueSucess && isBlueControl) {
                            Global.showToast("正在连接蓝牙请稍等", mContext);
                            break;
                        }

                        {
                            showCarDialog(shefangTitle, shefangContent, INSTRUCTION_LOCK, tv_defences_control_car_control, CAR_SHEFANG);
                        }


                        break;
                    case R.id.tv_no_defences_control_cara_control:
                        if (!isShowSimulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                            if (isCanStartBlueControl) {
                                Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                break;
                            }
                            Global.showToast("没有网络,无法执行命令！", mContext);
                            break;
                        }
                        if (!connectBlueSucess && isBlueControl) {
                            Global.showToast("正在连接蓝牙请稍等", mContext);
                            break;
                        }

                        {
                            showCarDialog(chefangTitle, chefanggContent, INSTRUCTION_UNLOCK, tv_no_defences_control_cara_control, CAR_CHEFANG);
                        }
                        break;
                    case R.id.tv_boot_control_car_control:  //尾箱
                        if (!isShowSimulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                            if (isCanStartBlueControl) {
                                Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                break;
                            }
                            Global.showToast("没有网络,无法执行命令！", mContext);
                            break;
                        }
                        if (!connectBlueSucess && isBlueControl) {
                            Global.showToast("正在连接蓝牙请稍等", mContext);
                            break;
                        }

                        // The boot can only be opened or closed while disarmed.
                        if (tv_defences_control_car_control.isSelected()) {
                            Global.showToast("汽车撤防状态才能开启尾箱", mContext);
                        } else {
                            if (!tv_boot_control_car_control.isSelected()) {
                                // Opening and closing send the same instruction. Only the dialog
                                // text differs, and the result flips the boot label.
                                showCarDialog(bootTitle, bootContent, INSTRUCTION_BOOT_START, tv_boot_control_car_control, CAR_BOOT);
                            } else {
                                showCarDialog(bootcloseTitle, bootcloseContent, INSTRUCTION_BOOT_START, tv_boot_control_car_control, CAR_BOOT);
                            }
                        }
                        break;
                    case R.id.tv_find_car_control_car_control: //寻车
                        if (!isShowSimulation && !AllUtils.getInstance().isNetworkConnected() && !isBlueControl && !isSimulation) {
                            if (isCanStartBlueControl) {
                                Global.showToast("没有网络,可以开启蓝牙控制车辆！", mContext);
                                break;
                            }
                            Global.showToast("没有网络,无法执行命令！", mContext);
                            break;
                        }
                        if (!connectBlueSucess && isBlueControl) {
                            Global.showToast("正在连接蓝牙请稍等", mContext);
                            break;
                        }

                        {
                            showCarDialog(findTitle, findContent, INSTRUCTION_FIND, tv_find_car_control_car_control, CAR_FIND);
                        }
                        break;
                }
            }
        }

    }
    String blueLog="";
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBlueTooth() {
        initBlueTooth1();
        mBlueName = SpUtils.getString(mContext, "bind_bluetooth_car_name", "");
        mBlueSig = SpUtils.getString(mContext, "bind_bluetooth_car_sig", "");
        if (!TextUtils.isEmpty(mBlueName) && !TextUtils.isEmpty(mBlueSig)) {
            //连接蓝牙
            mTv_net_mode_control_car_control.setText("蓝牙控制");
            mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_blue_control_car_control);
            long currentTime = System.currentTimeMillis();
            if (isBlueControl) {
                // Scans first. The 3 s delay gives the scan time to find the named device before
                // connecting.
                BlueAdapter.getInstance().gotoDiscoverDevice(false);
                Global.showToast("正在搜索蓝牙", mContext);
                BlueAdapter.getInstance().setDeviceName(mBlueName);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because mBlueName can be cleared by a state reply during
                        // the delay.
                        if (!TextUtils.isEmpty(mBlueName)) {
                            BlueAdapter.getInstance().needConnectDevice(mBlueName);
                        }
                    }
                }, 3000);
            }

        } else {
            Global.showToast("车辆没有绑定蓝牙", mContext);
        }
    }

    public boolean mPipeiSucess;

    /**
     * Does nothing unless flag is true. Otherwise it flips the view's selection, runs the side
     * effects for viewType, and clears the pending isPositiveButton, viewType and changeView.
     * Clearing them stops a later server reply from flipping the view a second time.
     */
    public void setViewSelected(View view, boolean flag, int viewType) {
        if (flag) {
            if (view.isSelected()) {
                view.setSelected(false);
            } else {
                view.setSelected(true);
            }

            switch (viewType) {
                case CAR_START:  //启动车辆
                    // voice is false when the start-time dialog or the direct start path already
                    // played the sound and started the fan. This stops both from happening twice.
                    if (voice) {
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_start.mp3", "car_control_start_p.wav");
                        startFanAnimation();
                    }

                    break;
                case CAR_END:
                    if (voice) {
                        AllUtils.getInstance().playAudio(mContext, "car_control_end_p.wav");
                        mIv_fan_control_car_control.clearAnimation();
                    }
                    break;
                case CAR_SHEFANG:   //车辆设防
                    // The view was just flipped. Forcing it back to selected means arming always
                    // ends armed, even if it was armed already. The same holds for disarming
                    // below.
                    if (!tv_defences_control_car_control.isSelected()) {
                        tv_defences_control_car_control.setSelected(true);

                    }
                    if (tv_defences_control_car_control.isSelected()) {
                        mIv_car_control_car_control.setSelected(true);
                        tv_no_defences_control_cara_control.setSelected(false);
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_fang_bottom.wav", "car_control_shefang_p.wav");
                    }

                    break;
                case CAR_CHEFANG://车辆撤防
                    if (!tv_no_defences_control_cara_control.isSelected()) {
                        tv_no_defences_control_cara_control.setSelected(true);

                    }
                    if (tv_no_defences_control_cara_control.isSelected()) {
                        mIv_car_control_car_control.setSelected(false);
                        tv_defences_control_car_control.setSelected(false);
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_fang_bottom.wav", "car_control_chefang_p.wav");
                    }

                    break;
                case CAR_BOOT:  //尾车尾箱
                    // This reads the state after the flip: selected means the boot is now open.
                    if (tv_boot_control_car_control.isSelected()) {
                        //语音
                        AllUtils.getInstance().playAudioMore(mContext, "car_control_boot_bottom.wav", "car_control_boot_p.wav");
                        iv_car_boot_open_control_car_control.setVisibility(View.VISIBLE);
                    } else {
                        iv_car_boot_open_control_car_control.setVisibility(View.INVISIBLE);
                    }

                    break;
                case CAR_FIND:
                    // Selected only for 2 s, as a short feedback flash. Selection is not kept as
                    // find state.
                    tv_find_car_control_car_control.setSelected(true);
                    tv_find_car_control_car_control.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_find_car_control_car_control.setSelected(false);
                        }
                    }, 2000);
                    AllUtils.getInstance().playAudio(mContext, "car_control_find.wav");
                    break;
            }
            isPositiveButton = false;
            this.viewType = 0;
            changeView = null;
        }
    }

    /**
     * mModes is used only for the borrow-mode toggle, which passes -1 for instuction and viewType.
     * Any other call sends or simulates a car command once the user confirms.
     */
    public void showCarDialog(String mTitle, String mContent, final int instuction, final View changeView, final int viewType, final String... mModes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View view = View.inflate(getActivity(), R.layout.dialog_control_control_fragment_car_control, null);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        dialog.show();
        mTv_title_dialog_control_fragment_car_control = (TextView) view.findViewById(R.id.tv_title_dialog_control_fragment_car_control);
        mTv_title_dialog_control_fragment_car_control.setText(mTitle);
        mTv_content_dialog_control_fragment_car_control = (TextView) view.findViewById(R.id.tv_content_dialog_control_fragment_car_control);
        mTv_content_dialog_control_fragment_car_control.setText(mContent);


        mButton1_dialog_control_fragment_car_control = (Button) view.findViewById(R.id.button1_dialog_control_fragment_car_control);
        mButton1_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPositiveButton = false;
                dialog.dismiss();
            }
        });
        mButton2_dialog_control_fragment_car_control = (Button) view.findViewById(R.id.button2_dialog_control_fragment_car_control);

        mButton2_dialog_control_fragment_car_control.setVisibility(View.INVISIBLE);
        mButton3_dialog_control_fragment_car_control = (Button) view.findViewById(R.id.button3_dialog_control_fragment_car_control);

        mButton3_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the pending action in fields. sendInstructionToBlue and the success reply
                // of sendInstructionToServer use them later to flip changeView.
                isPositiveButton = true;
                ControlCarFragment1.this.viewType = viewType;
                ControlCarFragment1.this.changeView = changeView;
                //借车模式开启和关闭
                if (mModes.length > 0 && !TextUtils.isEmpty(mModes[0])) {
                    borrowModeOpenToServer(mModes[0]);
                    dialog.dismiss();
                } else {
                    // In simulation no command is sent and the view flips at once. Starting while
                    // armed also opens the start-time dialog.
                    if (isSimulation) {
                        Log.e("TAG", tv_defences_control_car_control.isSelected() + "");
                        if (tv_defences_control_car_control.isSelected() && instuction == INSTRUCTION_START) {
                            showCarStartTimeDialog(instuction);
                        }
                        // Reads the fields just set above, not the parameters, so the pending
                        // action is cleared in the same place as on the other paths.
                        setViewSelected(ControlCarFragment1.this.changeView, isPositiveButton, ControlCarFragment1.this.viewType);

                    } else {
                        if (isBlueControl && connectBlueSucess) {
                            //蓝牙给指令
                            sendInstructionToBlue(instuction);

                        } else {
                            if (!isSimulation && !isBlueControl) {
                                if (!AllUtils.getInstance().isNetworkConnected()) {
                                    Global.showToast("没有网络,无法执行命令", mContext);
                                    // The return skips dialog.dismiss(), so with no network the
                                    // confirm dialog stays open.
                                    return;
                                } else {
                                    //服务器给指令
                                    //需要判断汽车撤防才能当前要启动的的状态
                                    if (INSTRUCTION_START == instuction && !tv_no_defences_control_cara_control.isSelected()) {
                                        showCarStartTimeDialog(instuction);
                                    } else {
                                        sendInstructionToServer(instuction);
                                    }
                                }
                            }
                        }
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    public void showCarStartTimeDialog(final int instuction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(getActivity(), R.layout.dialog_car_start_time, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Reset every time the dialog opens, so a slot from an earlier start does not carry over.
        // It stays 0 unless the seek bar reports a final value.
        mCarTimeSlot = 0;
        BubbleSeekBar seekBar = (BubbleSeekBar) view.findViewById(R.id.seek_bar_set_start_time);
        final Button btn_no_set_start_time = (Button) view.findViewById(R.id.btn_no_set_start_time);
        final Button btn_yes_set_start_time = (Button) view.findViewById(R.id.btn_yes_set_start_time);
        btn_no_set_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_yes_set_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is selected, the sound plays and the fan starts here, before any
                // reply. voice = false keeps setViewSelected from repeating them. A failed start
                // un-selects the button in sendInstructionToServer.
                voice = false;
                AllUtils.getInstance().playAudioMore(mContext, "car_control_start.mp3", "car_control_start_p.wav");
                mIv_start_car_control_car_control.setSelected(true);
                startFanAnimation();
                // In simulation only the UI changes and no request goes out.
                if (!isSimulation) sendInstructionToServer(instuction);
                dialog.dismiss();
            }
        });

        seekBar.setProgress(seekBar.getMin());
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
            }

            @Override
            public void getProgressOnFinally(final BubbleSeekBar bubbleSeekBar, int i, float v) {
                // Integer division turns the seek bar value into the slot: 10 gives 1, 25 gives 4,
                // and anything from 0 to 4 gives -1. The slot is sent as "time", and only with
                // INSTRUCTION_START.
                mCarTimeSlot = (i / 5) - 1;
            }
        });
    }

    private void sendInstructionToBlue(int instruction) {
        // Start and end use the same frame. The UI tells them apart only through viewType.
        final String mStartCommand = "0x82 02 00 10 6B";
        final String mEndCommand = "0x82 02 00 10 6B";
        final String mLockCommand = "0x82 02 40 00 3B";
        final String mUnLockCommand = "0x82 02 08 00 73";
        final String mBootStartCommand = "0x82 02 00 80 FB";
        final String mFindCommand = "0x82 02 01 00 7A";
        switch (instruction) {
            case INSTRUCTION_START:
                BlueAdapter.getInstance().sendMessage(mStartCommand);

                break;
            case INSTRUCTION_END:
                BlueAdapter.getInstance().sendMessage(mEndCommand);

                break;
            case INSTRUCTION_LOCK:
                BlueAdapter.getInstance().sendMessage(mLockCommand);
                break;
            case INSTRUCTION_UNLOCK:
                BlueAdapter.getInstance().sendMessage(mUnLockCommand);
                break;
            case INSTRUCTION_BOOT_START:
                BlueAdapter.getInstance().sendMessage(mBootStartCommand);
                break;
            case INSTRUCTION_FIND:
                BlueAdapter.getInstance().sendMessage(mFindCommand);
                break;
        }
        // The frame goes out and the view flips right away, without waiting for any reply from the
        // car. Start and end share one frame, so the car's own state decides which one happens.
        if (changeView != null) {
            setViewSelected(changeView, isPositiveButton, viewType);
        }
    }

    /**
     * Serves two dialogs. With isEndSimulation false it offers activate, demo and buy. With true
     * it offers cancel and exit demo, and the middle button stays hidden.
     */
    public void showCarSimulationDialog(String mTitle, String mContent, String mButton1Text, String mButton2Text, String mButton3Text, final boolean isEndSimulation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View view = View.inflate(getActivity(), R.layout.dialog_control_control_fragment_car_control, null);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        mTv_title_dialog_control_fragment_car_control = (TextView) view.findViewById(R.id.tv_title_dialog_control_fragment_car_control);
        mTv_title_dialog_control_fragment_car_control.setText(mTitle);
        mTv_content_dialog_control_fragment_car_control = (TextView) view.findViewById(R.id.tv_content_dialog_control_fragment_car_control);
        mTv_content_dialog_control_fragment_car_control.setText(mContent);


        mButton1_dialog_control_fragment_car_control = (Button) view.findViewById(R.id.button1_dialog_control_fragment_car_control);
        mButton1_dialog_control_fragment_car_control.setText(mButton1Text);
        mButton1_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEndSimulation) {
                    //激活设备
                    if (getActivity() != null) {
                        ControlCarControlActivity carcontrolActivity = (ControlCarControlActivity) getActivity();
                        if (carcontrolActivity.mVp_control_car != null && carcontrolActivity.mTb_layout_control_car != null) {
                            // Activating means switching the activity's pager and tab bar to their
                            // third page.
                            carcontrolActivity.mVp_control_car.setCurrentItem(2);
                            carcontrolActivity.mTb_layout_control_car.getTabAt(2).select();
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        mButton2_dialog_control_fragment_car_control = (Button) view.findViewById(R.id.button2_dialog_control_fragment_car_control);

        if (!isEndSimulation) {
            mButton2_dialog_control_fragment_car_control.setVisibility(View.VISIBLE);
            //模拟演示
            mButton2_dialog_control_fragment_car_control.setText(mButton2Text);
            mButton2_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIv_show_control_car_control.setVisibility(View.VISIBLE);
                    startShowSimulationDialog = false;
                    // Cleared so later control clicks go to the simulated handlers instead of this
                    // prompt.
                    SpUtils.putBoolean(mContext, "is_show_simulation", false);
                    isSimulation = true;
                    mTv_net_mode_control_car_control.setText("模拟演示");
                    mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_simulation_control_car_control);
                    dialog.dismiss();
                }
            });
        }

        mButton3_dialog_control_fragment_car_control = (Button) view.findViewById(R.id.button3_dialog_control_fragment_car_control);
        mButton3_dialog_control_fragment_car_control.setText(mButton3Text);
        mButton3_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEndSimulation) {
                    AllUtils.getInstance().startActivity(mContext, CarShop1Activity.class);
                } else {
                    //退出
                    mIv_show_control_car_control.setVisibility(View.INVISIBLE);
                    startShowSimulationDialog = true;
                    isSimulation = false;
                    // Set back to true so the next control click asks again.
                    SpUtils.putBoolean(mContext, "is_show_simulation", true);
                    mTv_net_mode_control_car_control.setText("网络控制");
                    mIv_net_mode__control_car_control.setImageResource(R.mipmap.net_mode_true_control_car_control);
                }

                dialog.dismiss();
            }
        });
    }


    //风扇转动动画
    public void startFanAnimation(){
        // A full turn every 1000 ms, repeating until clearAnimation. Each call creates a new
        // animation, and mRotate != null means the fan has run at least once.
        mRotate = new RotateAnimation(0f, 361f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        mRotate.setInterpolator(new LinearInterpolator());
        mRotate.setDuration(1000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mIv_fan_control_car_control.startAnimation(mRotate);
    }


    @Override
    public void onResume() {
        super.onResume();
        MyLog.e("onResume");
    }
    private long preSacnTime;

    private boolean destroy = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private MyShare myShare;

    public static int flag;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the notice-dialog counter, so the next created instance can show it again.
        flag=0;
        if (BlueAdapter.getInstance().bluetoothGatt != null) {
            BlueAdapter.getInstance().stopConnected();
        }
        // destroy changes the failed-connection toast to "蓝牙已断开" for any late callback.
        connectBlueSucess = false;
        mBroadcastUtils.unregisterBroadcast();
        destroy = true;
    }

    //设置推送广播
    public void setCarControlTuisongBroadcast() {
        // initData runs again each time the pager makes this page's view anew; the one
        // DalnorenBroadcastUtils is kept, and receiveBroadcast drops its earlier receiver.
        if (mBroadcastUtils == null) mBroadcastUtils = new DalnorenBroadcastUtils(mContext);
        mBroadcastUtils.receiveBroadcast("car_conrol_notify")
                .setOnReceivebroadcastListener(new DalnorenBroadcastUtils.OnReceiveBroadcastListener() {
                    @Override
                    public void receiveReturn(Intent broadIntent) {
                        if (broadIntent != null) {
                            // Only a non-empty push extra is parsed, as JSON for
                            // CarControlNotifyBean.
                            Bundle bundle = broadIntent.getBundleExtra("data");
                            String extra = bundle.getString("cn.jpush.android.EXTRA");
                            MyLog.e("broadst=" + extra);
                            if (!TextUtils.isEmpty(extra)) {
                                parseNotifyJson(extra);
                            }
                        }
                    }
                });
    }

    private void parseNotifyJson(String notifyJson) {
        Gson gson = new Gson();
        CarControlNotifyBean carControlNotifyBean = gson.fromJson(notifyJson, CarControlNotifyBean.class);
        refreshCarState(carControlNotifyBean);
    }

    /**
     * Push fields are numbers where 1 means on. The window fields of this class are not updated
     * here, so a later parseCarState with missing window keys brings back the older values.
     */
    private void refreshCarState(CarControlNotifyBean carControlNotifyBean) {

        if (1 == carControlNotifyBean.txt.isStart) {
            mIv_start_car_control_car_control.setSelected(true);
            startFanAnimation();
            mIv_car_control_car_control.setSelected(true);
        } else {
            mIv_start_car_control_car_control.setSelected(false);
            if (mRotate != null) mIv_fan_control_car_control.clearAnimation();
            mIv_car_control_car_control.setSelected(false);
        }

        mIsLock = carControlNotifyBean.txt.isLock + "";
        Log.e("TAG", "" + carControlNotifyBean.txt.isLock);

        if (TextUtils.isEmpty(mIsLock)) {
            mIv_car_control_car_control.setSelected(false);
            tv_defences_control_car_control.setSelected(false);
            tv_no_defences_control_cara_control.setSelected(false);
        } else {
            if ("1".equals(mIsLock)) {
                mIv_car_control_car_control.setSelected(true);
                tv_defences_control_car_control.setSelected(true);
                tv_no_defences_control_cara_control.setSelected(false);
            } else {
                mIv_car_control_car_control.setSelected(false);
                tv_defences_control_car_control.setSelected(false);
                tv_no_defences_control_cara_control.setSelected(true);
            }
        }

        if (1 == carControlNotifyBean.txt.isOnline) {
            mIv_net_state__control_car_control.setSelected(true);
            mTv_net_state_control_car_control.setText("网络在线");
        } else {
            mIv_net_state__control_car_control.setSelected(false);
            mTv_net_state_control_car_control.setText("网络不在线");
        }

        // The location is stored only in own-car mode, as recorded when initData ran.
        if (!TextUtils.isEmpty(carControlNotifyBean.txt.gps) && BORROW_USER.equals(mBorrowCarIsOpen)) {
            SpUtils.putString(getActivity(), "car_control_car_loaction", carControlNotifyBean.txt.gps);
        }

        if (1 == carControlNotifyBean.txt.gpsOpen) {
            mIv_gps__control_car_control.setSelected(true);
            mTv_gps_control_car_control.setText("GPS已定位");
        } else {
            mIv_gps__control_car_control.setSelected(false);
            mTv_gps_control_car_control.setText("GPS未定位");
        }

        // Any non-zero value counts as an open boot, while the other fields need exactly 1.
        if (carControlNotifyBean.txt.afterBehindOpen == 0) {
            iv_car_boot_open_control_car_control.setVisibility(View.INVISIBLE);
            tv_boot_control_car_control.setSelected(false);
        } else {
            iv_car_boot_open_control_car_control.setVisibility(View.VISIBLE);
            tv_boot_control_car_control.setSelected(true);
        }
        if (1 == carControlNotifyBean.txt.voltageStatus) {
            // Two decimals are always shown, e.g. 12.3 becomes "12.30v".
            mTv_voltage_control_car_control.setText(new DecimalFormat("0.00").format(carControlNotifyBean.txt.voltage) + "v");
            mIv_voltage__control_car_control.setSelected(true);
        } else {
            mTv_voltage_control_car_control.setText("0v");
            mIv_voltage__control_car_control.setSelected(false);
        }
        if (1 == carControlNotifyBean.txt.lightOpen) {
            mIv_light_control_car_control.setVisibility(View.VISIBLE);

        } else {
            mIv_light_control_car_control.setVisibility(View.INVISIBLE);
        }

        //左前门
        if (1 == carControlNotifyBean.txt.leftFrontOpen) {
            iv_left_top_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        //左后门
        if (1 == carControlNotifyBean.txt.leftBehindOpen) {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_left_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        //右前门
        if (1 == carControlNotifyBean.txt.rightFrontOpen) {
            iv_right_top_car_door_control_car_control.setVisibility(View.VISIBLE);

        } else {
            iv_right_top_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }
        //右后门
        if (1 == carControlNotifyBean.txt.rightBehindOpen) {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.VISIBLE);
        } else {
            iv_right_bottom_car_door_control_car_control.setVisibility(View.INVISIBLE);
        }

        //左后车窗
        if (1==carControlNotifyBean.txt.leftBehindWindowOpen){
            img_left_down_window.setVisibility(View.VISIBLE);
        }else{
            img_left_down_window.setVisibility(View.INVISIBLE);
        }
        //左前车窗
        if (1==carControlNotifyBean.txt.leftFrontWindowOpen){
            img_left_up_window.setVisibility(View.VISIBLE);
        }else {
            img_left_up_window.setVisibility(View.INVISIBLE);
        }
        //右后车窗
        if (1==carControlNotifyBean.txt.rightBehindWindowOpen){
            img_right_down_window.setVisibility(View.VISIBLE);
        }else{
            img_right_down_window.setVisibility(View.INVISIBLE);
        }
        //右前车窗
        if (1==carControlNotifyBean.txt.rightFrontWindowOpen){
            img_right_up_window.setVisibility(View.VISIBLE);
        }else {
            img_right_up_window.setVisibility(View.INVISIBLE);
        }


        //天窗
        if (1==carControlNotifyBean.txt.skyWindowOpen){
            img_mid_window.setVisibility(View.VISIBLE);
        } else {
            img_mid_window.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean voice = true;

    private void sendInstructionToServer(final int instruction) {
        HashMap<String, String> params = new HashMap<>();
        params.put("instruction", instruction + "");
        if (instruction == INSTRUCTION_START) {
            // Only start carries a time slot. It holds whatever the last start-time dialog left,
            // so a start confirmed without that dialog sends the older value, or 0 if the dialog
            // never ran.
            params.put("time", mCarTimeSlot + "");
        }
        new BaseDataPresenter(mContext).loadData("https://app.carservice.example/v1/KulalaCarControl/carControl", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Map<String, Map<String, String>> result_map = (Map<String, Map<String, String>>) data.response;
                if (result_map != null) {
                    Map<String, String> status_map = result_map.get("result");
                    if (status_map != null) {
                        // Only status "1" counts as success and flips the pending view. Any other
                        // status, a missing "result", or a null response leaves it as it was.
                        if ("1".equals(status_map.get("status"))) {
                            structionExecuteSuccess = true;
                            if (changeView != null) {
                                setViewSelected(changeView, isPositiveButton, viewType);
                            }

                        } else {
                            Global.showToast("未知原因命令执行失败", mContext);
                            // Undoes the early selection the start paths make before sending.
                            // After that the fan follows whatever the start button now shows.
                            if (instruction == INSTRUCTION_START) mIv_start_car_control_car_control.setSelected(false);

                            if(mIv_start_car_control_car_control.isSelected()) {
                                startFanAnimation();
                            }else{
                                mIv_fan_control_car_control.clearAnimation();
                            }

                        }
                    }
                    else{
                        if(mIv_start_car_control_car_control.isSelected()) {
                            startFanAnimation();
                        }else{
                            mIv_fan_control_car_control.clearAnimation();
                        }
                    }
                }
                else{
                    if(mIv_start_car_control_car_control.isSelected()) {
                        startFanAnimation();
                    }else{
                        mIv_fan_control_car_control.clearAnimation();
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {

                Global.showToast(data.msg, mContext);
                // Same rollback as a non-success status: a failed start un-selects the button and
                // stops the fan.
                if (instruction == INSTRUCTION_START) mIv_start_car_control_car_control.setSelected(false);
                if(mIv_start_car_control_car_control.isSelected()) {
                    startFanAnimation();
                }else{
                    mIv_fan_control_car_control.clearAnimation();
                }
            }

            @Override
            public void onError() {
                if (instruction == INSTRUCTION_START) mIv_start_car_control_car_control.setSelected(false);
                if(mIv_start_car_control_car_control.isSelected()) {
                    startFanAnimation();
                }else{
                    mIv_fan_control_car_control.clearAnimation();
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initBlueTooth1() {
        // Called from initRootView and again from initBlueTooth. Each call replaces the state
        // listener.
        BlueAdapter.getInstance().init(mContext);
        BlueAdapter.getInstance().setOnBlueStateListener(new OnBlueStateListener() {

            @Override
            public void onReceiveData(byte[] data) {
                Log.e("TAG", "数据接收");
            }

            @Override
            public void onScanResult(BluetoothDevice device) {
                ControlCarFragment1.this.device = device;
            }

            @Override
            public void onScanResult(List<BluetoothDevice> devices) {

            }

            @Override
            public void onConnectedFailed(String decive) {
                // There are no braces, so this if covers the whole if/else below. Neither toast
                // shows once Bluetooth control has been turned off.
                if (isBlueControl)
                if(destroy){
                    Global.showToast("蓝牙已断开",mContext);
                }else {
                    Global.showToast("连接蓝牙失败，距离蓝牙太远，或者选择控制的车辆不对", mContext);
                }
            }

            @Override
            public void onConnectedOK() {
                Global.showToast("连接成功,可以发送指令", mContext);
                // connectBlueSucess turns true only after the sig frame is sent. With no sig,
                // every command button keeps answering "正在连接蓝牙请稍等".
                if (!TextUtils.isEmpty(mBlueSig)) {
                    // Type 1, pre 1 frame carrying the bound sig. getBytes uses the platform
                    // default charset, which is UTF-8 on Android.
                    byte[] mver = newBlueMessage((byte) 1, (byte) 1, mBlueSig.getBytes());
                    BlueAdapter.getInstance().sendMessage(HexUtil.bytesToHexString(mver));
                    //连接成功并绑定sig
                    connectBlueSucess = true;
                }
            }

            @Override
            public void onMessageSended(byte[] bytes) {
                // Only frames longer than 16 bytes schedule the follow-up frame. The sig frame
                // sent from onConnectedOK is 4 bytes plus the sig, so this happens when the sig is
                // longer than 12 bytes. The 5-byte follow-up is too short to qualify, so the sends
                // do not chain.
                if (bytes.length > 16) {
                    // The interval equals the total time, so onTick does no work and onFinish runs
                    // once, about 200 ms later.
                    new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            BlueAdapter.getInstance().sendMessage("AA 02 55 0A F4");
                        }
                    }.start();
                } else if (bytes.length == 5 && bytes[0] == HexUtil.hexStringToBytes("AA")[0] &&
                        bytes[1] == 2 && bytes[2] == HexUtil.hexStringToBytes("55")[0] &&
                        bytes[3] == HexUtil.hexStringToBytes("0A")[0] && bytes[4] == HexUtil.hexStringToBytes("F4")[0]) {
                }
            }
        });
    }

    /**
     * Builds a frame laid out as [typeId, length, preId, message..., checksum], where length
     * counts preId plus the message bytes. The checksum is the byte-wrapped sum of all earlier
     * bytes, flipped with XOR 0xFF. Example: typeId 1, preId 1 and message {0x10, 0x20} give
     * length 3 and the 6-byte frame 01 03 01 10 20 CA. The sum is 0x35, and 0x35 ^ 0xFF = 0xCA.
     */
    public static byte[] newBlueMessage(byte typeId, byte preId, byte[] message) {
        // The length sits in one signed byte, so messages of up to 126 bytes work. At 127 bytes it
        // wraps to -128, and the array below gets a negative size, which throws
        // NegativeArraySizeException.
        byte me_length = (byte) (1 + message.length);
        byte[] connect = new byte[3 + me_length];
        connect[0] = typeId;
        connect[1] = me_length;
        connect[2] = preId;
        System.arraycopy(message, 0, connect, 3, message.length);
        byte ox = 0;
        // The checksum slot is still 0 while this loop runs, so summing the whole array gives the
        // same result as summing only the header and message.
        for (byte bt : connect) {
            ox += bt;
        }
        ox ^= 0xFF;
        // me_length + 2 is the last index of the 3 + me_length array, e.g. index 5 of 6 when
        // me_length is 3.
        connect[me_length + 2] = ox;
        return connect;
    }

    private void initPermission() {
        // Request code 1 matches the one passed on in onRequestPermissionsResult.
        PermissionUtils.requestPermission(getActivity(), new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(getActivity(), 1, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
