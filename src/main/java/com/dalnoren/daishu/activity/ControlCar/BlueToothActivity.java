/*
 * Drives binding and unbinding between a car and a Bluetooth device. The intent tells the screen
 * which car it is for, whether the car is already bound, the bound device name and a signature
 * string. To bind, the user scans, picks a name from the popup list and the name is posted to the
 * server. To unbind, the screen connects to the bound device, sends the framed signature, then the
 * unbind command, then tells the server. All Bluetooth work goes through the BlueAdapter instance
 * returned by getInstance, whose listener is installed in onAttachedToWindow and whose scan and
 * connection are stopped in onDestroy.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.ControlCar.lanya.HexUtil;
import com.dalnoren.daishu.activity.ControlCar.lanya.OnBlueStateListener;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 蓝牙绑定与解绑
 */
public class BlueToothActivity extends BaseActivity {
    /**
     * Car id from the "id" extra, sent as "carid" in both the bind and unbind requests.
     */
    private String carId;
    /**
     * Signature from the "mBlueSig" extra; when it is non-empty it is framed by newBlueMessage and
     * sent as soon as the device connects.
     */
    public String mBlueSig;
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
    @BindView(R.id.tv_bind_blue_tooth_blue_tooth_activity)
    TextView mTvBindBlueToothBlueToothActivity;
    @BindView(R.id.tv_blue_list_blue_tooth_activity)
    TextView mTv_blue_list_blue_tooth_activity;
    @BindView(R.id.btn_bind_blue_tooth_blue_tooth_activity)
    Button mBtnBindBlueToothBlueToothActivity;
    @BindView(R.id.tv_blue_explain_blue_tooth_activity)
    TextView mTv_blue_explain_blue_tooth_activity;
    //顶部标题
    private String mTitle = "蓝牙";
    //搜索的时间
    private long preSacnTime;
    //已绑定的蓝牙名
    public String mBlueToothName;
    //已绑定还是未绑定
    public boolean disconnect;
    //已经发过解绑指令
    public boolean sendUnBindToYingJian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        // Binding must happen before initTopBar and initIntent, because both write to the bound
        // views.
        ButterKnife.bind(this);
        initTopBar();
        initIntent();
        // The result is ignored here; the call only makes the permission prompt appear on first
        // launch.
        checkPermission();

    }

    private void initIntent() {
        //车辆id
        carId = getIntent().getStringExtra("id");
        //是否已绑定
        disconnect = getIntent().getBooleanExtra("disconnect", false);
        mBlueToothName = getIntent().getStringExtra("bluetoothName");
        mBlueSig = getIntent().getStringExtra("mBlueSig");
        // Empty extras are not written, so a value saved by an earlier visit is kept.
        if (!TextUtils.isEmpty(mBlueSig)) {
            SpUtils.putString(this, "bind_bluetooth_car_sig", mBlueSig);
        }
        if (!TextUtils.isEmpty(mBlueToothName)) {
            SpUtils.putString(this, "bind_bluetooth_car_name", mBlueToothName);
        }
        // Only bound cars switch the screen into unbind mode; otherwise it stays in bind mode.
        if (disconnect) {
            refreshUi();
        }
    }

    private void refreshUi() {
        // Unbind mode hides the device picker, since unbinding always targets mBlueToothName from
        // the intent.
        mTvBindBlueToothBlueToothActivity.setText("蓝牙解绑");
        mTv_blue_list_blue_tooth_activity.setVisibility(View.GONE);
        mBtnBindBlueToothBlueToothActivity.setText("解绑");
        mTv_blue_explain_blue_tooth_activity.setText("解除绑定，再次绑定需要安装工程师操作!!!");
    }

    private void initTopBar() {
        //标题
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.GONE);
    }

    /**
     * Names collected from scan results, each name once.
     */
    ArrayList<String> blueNameList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.tv_blue_list_blue_tooth_activity, R.id.btn_bind_blue_tooth_blue_tooth_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            //蓝牙列表
            case R.id.tv_blue_list_blue_tooth_activity:
                // A false result means either a missing permission, which is requested now, or a
                // switched-off adapter; both show the same toast.
                if (!checkPermission()) {
                    Toast.makeText(getApplicationContext(), "请打开蓝牙", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (BlueAdapter.getInstance().bluetoothAdapter != null) {
                    if (!BlueAdapter.getInstance().bluetoothAdapter.isEnabled()) {
                        BlueAdapter.getInstance().bluetoothAdapter.enable();
                    }
                }
                long currentTime = System.currentTimeMillis();
                // Rescans when no names are known yet or the last scan started more than 8000 ms
                // ago; otherwise the known names are shown. Example: scan at 0 ms with names
                // found, tap at 5000 ms opens the popup, tap at 9000 ms scans again.
                if (blueNameList == null || blueNameList.size() == 0 || (currentTime - preSacnTime) > 8000) {
                    BlueAdapter.getInstance().gotoDiscoverDevice(true);
                    Global.showToast("正在搜索蓝牙...", this);
                    preSacnTime = currentTime;
                } else {
                    showPopupWindow();
                }
                break;
            case R.id.btn_bind_blue_tooth_blue_tooth_activity:
                //解绑
                if (disconnect) {
                    // The toast is shown before the permission check, so it appears even when the
                    // check then returns.
                    Global.showToast("解除绑定需要大概10秒时间", this);
                    if (!checkPermission()) {
                        Toast.makeText(getApplicationContext(), "请打开蓝牙", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (BlueAdapter.getInstance().bluetoothAdapter != null) {
                        if (!BlueAdapter.getInstance().bluetoothAdapter.isEnabled()) {
                            BlueAdapter.getInstance().bluetoothAdapter.enable();
                        }
                    }
                    long currentTime2 = System.currentTimeMillis();
                    // Uses the same 8000 ms throttle as the list; when names are known and the
                    // last scan is under 8 s old, this tap sends nothing.
                    if (blueNameList == null || blueNameList.size() == 0 || (currentTime2 - preSacnTime) > 8000) {
                        BlueAdapter.getInstance().gotoDiscoverDevice(true);
                        preSacnTime = currentTime2;
                        // The 4000 ms delay gives discovery time to find the device before
                        // connecting by name. Connection success continues in onConnectedOK.
                        mBtnBindBlueToothBlueToothActivity.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(mBlueToothName)) {
                                    BlueAdapter.getInstance().needConnectDevice(mBlueToothName);
                                    System.out.println("......................执行时间");
                                } else {
                                    Global.showToast("解除蓝牙失败", BlueToothActivity.this);
                                }
                            }
                        }, 4000);
                    }
                } else {
                    //绑定
                    mBlueToothName = mTv_blue_list_blue_tooth_activity.getText().toString();
                    SpUtils.getString(this, carId, "");
                    if (!TextUtils.isEmpty(mBlueToothName) && !"请选择蓝牙名称".equals(mBlueToothName)) {
                        // Scanning is stopped before the request because the device has already
                        // been chosen.
                        BlueAdapter.getInstance().stopScaning();
                        bindBlueToothToServer(mBlueToothName);

                    } else {
                        Global.showToast("请选择蓝牙名称", this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The Bluetooth listener is installed here, after the window is attached, rather than in
        // onCreate.
        initBlueTooth();
    }

    /**
     * 绑定蓝牙设备
     */

    private void bindBlueToothToServer(String bluetoothName) {
        // Both values are concatenated with "" so that a null becomes the text "null" instead of a
        // null map value.
        HashMap<String, String> params = new HashMap<>();
        params.put("carid", "" + carId);
        params.put("bluetoothName", "" + bluetoothName);
        new BaseDataPresenter(BlueToothActivity.this).loadData("https://api.example/v1/Car/bluetoothBindByCarId", params, null, new IBaseDataListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onSuccess(BaseDataBean data) {
                // Success closes the screen; failure only shows the server message, so the user
                // can choose again.
                Global.showToast(data.msg, BlueToothActivity.this);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, BlueToothActivity.this);
            }

            @Override
            public void onError() {
                Global.showToast("网络错误，", BlueToothActivity.this);
            }
        });
    }

    /**
     * 蓝牙解绑
     */
    private void unbindBlueToothToServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("carid", "" + carId);
        Global.showToast("请求网络", this);

        new BaseDataPresenter(BlueToothActivity.this).loadData("https://api.example/v1/Car/cancelbluetoothBindByCarId", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Unlike binding, both success and failure close the screen; only a network error
                // leaves it open.
                Global.showToast(data.msg, BlueToothActivity.this);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, BlueToothActivity.this);
                finish();
            }

            @Override
            public void onError() {
                Global.showToast("网络错误，", BlueToothActivity.this);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBlueTooth() {
        // The application context is passed so that the adapter does not hold a reference to this
        // activity.
        BlueAdapter.getInstance().init(getApplicationContext());
        BlueAdapter.getInstance().setOnBlueStateListener(new OnBlueStateListener() {
            @Override
            public void onScanResult(BluetoothDevice devices) {
            }

            @Override
            public void onScanResult(List<BluetoothDevice> devices) {
                if (devices != null) {
                    if (devices.size() > 0) {
                        for (int i = 0; i < devices.size(); i++) {
                            System.out.println("................................... " + devices.get(i).getAddress());
                            System.out.println("................................... " + devices.get(i).getName());
                            // Names are collected across scans, empty names are skipped and each
                            // name is added once, so the popup never shows duplicates.
                            if (!TextUtils.isEmpty(devices.get(i).getName()) && !blueNameList.contains(devices.get(i).getName())) {
                                blueNameList.add(devices.get(i).getName());
                            }
                        }
                    }
                } else {
                    // A null list means the scan returned nothing; an empty list adds no names and
                    // shows no message.
                    Global.showToast("扫描不到蓝牙", BlueToothActivity.this);
                }

            }

            @Override
            public void onConnectedFailed(String error) {

            }

            @Override
            public void onConnectedOK() {
                System.out.println("...................................连接成功");
                if (!TextUtils.isEmpty(mBlueSig)) {
                    // Frames the signature with type 0x01 and cmd 0x01 and sends it as hex text.
                    // Its send confirmation starts the unbind sequence in onMessageSended.
                    byte[] bytes = newBlueMessage((byte) 0x01, (byte) 0x01, mBlueSig.getBytes());
                    BlueAdapter.getInstance().sendMessage(HexUtil.bytesToHexString(bytes));
                }
            }

            @Override
            public void onReceiveData(byte[] bytes) {
                System.out.println("...................................收到的信息：  " + new String(bytes));
            }

            @Override
            public void onMessageSended(byte[] bytes) {
                System.out.println("...................................发送的信息：  " + new String(bytes));
                // The flag is false on the first confirmation, which is the signature, so 1000 ms
                // later the unbind command is sent and the flag is set. The next confirmation
                // takes the else branch and calls the server 2000 ms later.
                if (!sendUnBindToYingJian) {
                    Global.showToast("...........................................", BlueToothActivity.this);
                    mBtnBindBlueToothBlueToothActivity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlueAdapter.getInstance().sendMessage("01 01 02 fb");
                            Global.showToast("发送解绑指令",BlueToothActivity.this);
                            sendUnBindToYingJian = true;
                        }
                    }, 1000);
                } else {
                    mBtnBindBlueToothBlueToothActivity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Global.showToast("解除绑定验证码指令发送成功", BlueToothActivity.this);
                            unbindBlueToothToServer();
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * 检查蓝牙相关权限和功能是否开启
     */
    public boolean checkPermission() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Runtime checks exist only from Android 6.0; on older versions permissions are granted at
        // install, so only the adapter state is returned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permission1 = this.checkSelfPermission(Manifest.permission.BLUETOOTH);
            int permission2 = this.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
            int permission4 = this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int permission5 = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            // If any one of the four permissions is missing, all four are requested together with
            // request code 1, and the method returns false even when the adapter is on.
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED || permission5 != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
                        , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            } else if (bluetoothAdapter.isEnabled()) {
                return true;
            }
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 消息体 : 类型 + 包长 + 命令 + 内容 + 校验位
     */
    public static byte[] newBlueMessage(byte type, byte cmd, byte[] content) {
        // len counts cmd plus content, and the array adds type, len and the check byte. Example:
        // type 0x01, cmd 0x01, content {0x41,0x42} gives len 3 and a 6-byte array. The content
        // must stay within 126 bytes: at 127, len wraps to -128 and the allocation throws
        // NegativeArraySizeException.
        byte len = (byte) (content.length + 1);
        byte[] results = new byte[len + 3];
        int index = 0;
        results[index++] = type;
        // 包长 = 命令(1) + 内容长度
        results[index++] = len;
        results[index++] = cmd;
        System.arraycopy(content, 0, results, index, content.length);
        index += content.length;
        // 最后计算 校验位 : 所有字节之和取反
        byte checkByte = 0;
        // The last slot is still 0 while summing, so it does not change the sum. For the example
        // above the sum is 0x01+0x03+0x01+0x41+0x42 = 0x88, and its inverse, 0x77, is stored in
        // the last slot.
        for (byte b : results) {
            checkByte += b;
        }
        results[index] = (byte) ((~(checkByte) & 0xFF));
        return results;
    }

    /**
     * 显示popupwindow
     */
    private void showPopupWindow() {
        if (blueNameList != null) {
            // Half the list TextView's width is passed twice and the popup is anchored to that
            // TextView; the names come from blueNameList.
            AllUtils.getInstance().showPopupWidnowAll(mTv_blue_list_blue_tooth_activity.getWidth() / 2,
                    mTv_blue_list_blue_tooth_activity.getWidth() / 2, FrameLayout.LayoutParams.WRAP_CONTENT, this,
                    mTv_blue_list_blue_tooth_activity, blueNameList, mTv_blue_list_blue_tooth_activity, "");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The BlueAdapter instance can outlive this screen, so scanning and any open connection
        // are stopped here.
        BlueAdapter.getInstance().stopScaning();
        BlueAdapter.getInstance().stopConnected();
    }
}
