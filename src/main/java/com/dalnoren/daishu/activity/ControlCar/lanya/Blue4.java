/*
 * Keeps one shared Bluetooth Low Energy link to a device whose name equals a given string, and
 * lets callers send data to it and hear back through OnBlueStateListener. init stores the name and
 * activity, turns the adapter on if needed and starts an 8-second LE scan; the first matching
 * result stops the scan and opens a GATT connection. After connecting, services are discovered and
 * displayGattServices enables notifications on the UUID_WRITE characteristic of
 * UUID_WRITE_SERVICE, keeping it as writeCharacteristic. sendMessage writes to that
 * characteristic, notifications go to onReceiveData, and closeBlueConn tears the GATT down.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.dalnoren.daishu.data.Global;

import java.util.List;
import java.util.Timer;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Blue4 {

    /**
     * Created lazily by getInstance; every caller shares this one object and all of its connection
     * state.
     */
    private static Blue4 _instance;
    /**
     * Set true when a scan starts and false when the 8-second timeout fires or the adapter is
     * found off.
     */
    public boolean mScanning;
    /**
     * Compared with equals, so exactly and case-sensitively, against each scanned device's name.
     */
    public String mInputName;
    private List<BluetoothDevice> scanedDeviceList;
    private String needConnDeviceName;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice usedDevice;
    /**
     * Set on STATE_CONNECTED and cleared on disconnect or by closeBlueConn; sendMessage refuses to
     * write while it is false.
     */
    private boolean isConnected = false;
    private BluetoothGatt bluetoothGatt;
    /**
     * Null until displayGattServices finds and enables the characteristic, and reset to null on
     * disconnect; sendMessage will not write while it is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic;// 可写特征
    private BluetoothManager bluetoothManager;
    /**
     * The characteristic under this service is used both for writes and for incoming
     * notifications.
     */
    private static final UUID UUID_WRITE_SERVICE = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");// 可写
    private static final UUID UUID_WRITE = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");// 可写

    private Activity  mContext;
    private OnBlueStateListener onBlueStateListener;
    /**
     * Optional; every callback checks for null before calling it.
     */
    public void setOnBlueStateListener(OnBlueStateListener listener){
        onBlueStateListener = listener;
    }


    Timer timer = new Timer();

    /**
     * Bound to the thread that first creates the instance, and runs the scan timeout on that
     * thread.
     */
    private Handler mHandler = new Handler();


    protected Blue4() {

    }

    /**
     * Later calls return the same object, so each new init replaces the stored name and activity.
     */
    public static Blue4 getInstance() {
        if (_instance == null) {
            _instance = new Blue4();
        }
        return _instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void init(Context context,String name) {
        mInputName= name;
        // The cast means init must be given an Activity. The stored activity is used for toasts,
        // the state receiver and connectGatt.
        mContext = (Activity) context;
        // The manager and adapter are fetched once and reused by later init calls.
        if (mBluetoothAdapter == null) {
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) mContext
                        .getSystemService(Context.BLUETOOTH_SERVICE);
            }
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // enable() only starts turning the adapter on, so the scan starts again once the adapter
        // reports STATE_ON.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            mContext.registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        startScanner();
    }

    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra defaults to ERROR, which is not STATE_ON, so only a real
            // switch to on goes ahead. The receiver unregisters itself, so each registration
            // starts at most one scan.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                context.unregisterReceiver(this);
                startScanner();
            }
        }
    };


    /**
     * 带回调接口的搜索，8秒后停止
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startScanner() {
        // Does nothing while init has not obtained an adapter.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                // The timeout is posted before the scan starts, and each call posts another one.
                // It is not cancelled when a match stops the scan early, so its stopLeScan still
                // runs after 8000 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    public void run() {
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);

                    }
                }, 8000);
                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);


            } else {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }


// 重写蓝牙搜索结果的回调函数:

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {

            // The name falls back to the one parsed from the advertising record when the device
            // itself reports none.
            BleAdvertisedData badata = BleUtil.parseAdertisedData(scanRecord);
            String deviceName = device.getName();
            if (deviceName == null)
                deviceName = badata.getName();
            System.out.println(".......................................蓝牙名称： " + deviceName);
            if (device != null) {
                System.out.println(".......................................蓝牙地址： " + device.getAddress());
                System.out.println(".......................................蓝牙名称...： " + deviceName);
                // The scan is stopped before connecting, so only the first matching result opens a
                // connection. autoConnect false makes connectGatt try a direct connection.
                if(mInputName.equals(deviceName)) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    // The returned GATT is the one that later discovery, notification set-up and
                    // writes all go through.
                    bluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
                    usedDevice = device;
                    Global.showToast("设备："+deviceName+"  输入名称："+mInputName,mContext);
                }
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

//连接状态发生变化的回调: 如果成功会执行gatt.connect()

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // On connect, service discovery is requested through the stored bluetoothGatt, and the
            // results arrive in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Global.showToast("连接成功。。",mContext);
                if (bluetoothGatt != null) {
                    bluetoothGatt.discoverServices();
                    Global.showToast("搜索服务", mContext);
                }else{
                    Global.showToast("bluetooth为空。。",mContext);
                }
                // A connected state with a non-success status closes this GATT and opens a new
                // connection to the same device; isConnected is set true after either branch.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.connect();
                } else{
                    gatt.close();
                    bluetoothGatt = usedDevice.connectGatt(mContext, false, mGattCallback);
                }
                isConnected = true;// 代表已经连接上了
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the characteristic forces a fresh service discovery before sendMessage
                // can write again.
                isConnected = false;
                writeCharacteristic = null;
                Global.showToast("连接失败",mContext);
            }
        }

//执行搜索服务，如果服务找到以后，就回调onServicesDiscovered，显示服务的信息如下:

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            Global.showToast("服务......。。",mContext);
            // The service is looked up on the stored bluetoothGatt. A device without
            // UUID_WRITE_SERVICE leaves writeCharacteristic null, and no onConnectedOK is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt!= null) {
                    BluetoothGattService serviceSS = bluetoothGatt
                            .getService(UUID_WRITE_SERVICE);//由UUID得到服务
                    if(serviceSS != null) {
                        Global.showToast("服务找到......。。",mContext);
                        displayGattServices(serviceSS);
                    }

                }
            } else {
                Global.showToast("服务没有找到......。。",mContext);
            }
        }

        /**
         * 读数据回调
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {

        }

//最总返回的数据结果

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            // Raw notification bytes are passed on unchanged; the listener must interpret them.
            final byte[] bytes = characteristic.getValue();
            Global.showToast("收到消息成功",mContext);
            if(onBlueStateListener != null) {
                onBlueStateListener.onReceiveData(bytes);
            }
        }
        @Override
        //写回调
        public void onCharacteristicWrite(
                BluetoothGatt gatt,
                final BluetoothGattCharacteristic characteristic,
                int status)
        {

            // Passes the characteristic's current value to onMessageSended without looking at
            // status.
            final byte[] result = characteristic.getValue();
            Global.showToast("发送消息成功",mContext);
            if(onBlueStateListener != null) {
                onBlueStateListener.onMessageSended(result);
            }
        }
    };

    /**
     * 可写数据
     *
     * @param gattService
     */
    @SuppressLint("NewApi")
    private void displayGattServices(BluetoothGattService gattService) {

        if(gattService == null) {
            Log.e(">>>Blue>>>", "Service列表无数据");
            Toast.makeText(mContext,"Service列表无数据",Toast.LENGTH_SHORT).show();
            return;
        }

        Log.e(">>>Blue>>>", "--------开始检索服务列表-----");
        // Reset before the search, so a service lacking UUID_WRITE leaves it null.
        writeCharacteristic = null;
        List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                .getCharacteristics();
        for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
            UUID uuid_this = gattCharacteristic.getUuid();
            if (uuid_this.equals(UUID_WRITE)) {
                // Notifications are enabled locally first. Only when that succeeds are the
                // descriptors written and the characteristic kept.
                boolean isEnableNotification = bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                if (isEnableNotification) {
                    //---返回数据开关打开

                    List<BluetoothGattDescriptor> descripteurList = gattCharacteristic.getDescriptors();
                    // ENABLE_NOTIFICATION_VALUE is written to every descriptor of the
                    // characteristic, not to one chosen by UUID.
                    for (BluetoothGattDescriptor dp : descripteurList) {
                        if (dp != null) {
                            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            bluetoothGatt.writeDescriptor(dp);
                        }
                    }
                    writeCharacteristic = gattCharacteristic;
                    // onConnectedOK fires only here, once the characteristic is ready, so callers
                    // should wait for it before calling sendMessage.
                    if(onBlueStateListener != null) {
                        onBlueStateListener.onConnectedOK();
                    }
                }
            }
        }


    }
    // 释放资源关闭蓝牙连接
    public void closeBlueConn(){
        // Does nothing if there is no GATT. A link still reported connected is disconnected
        // first; the GATT is closed either way, so its connection slot is released.
        if (bluetoothGatt == null) {
            return;
        }
        if (isConnected) {
            bluetoothGatt.disconnect();
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
        isConnected = false;
    }

    /**
     * 发送数据
     */
    @SuppressLint("NewApi")
    public boolean sendMessage(String mes){

        boolean isSended = false;
        // The write goes ahead only when all four hold: flagged connected, a GATT exists,
        // connect() returns true, and the characteristic was found. Otherwise the state is shown
        // as a toast and false is returned.
        if (!isConnected || bluetoothGatt == null || !bluetoothGatt.connect() || writeCharacteristic == null) {
            Global.showToast("isConnected："+isConnected+"  bluetoothGatt:"+bluetoothGatt+
                    "   bluetoothGatt.connect():"+(bluetoothGatt != null && bluetoothGatt.connect())+"  writeCharacteristic:"+writeCharacteristic, mContext);

        }else {
            Log.i(">>>Blue>>>", " 发包蓝牙：" + mes);
            // mes is converted by HexUtil.hexStringToBytes, and those bytes are what reaches the
            // device.
            byte[] bytes = HexUtil.hexStringToBytes(mes);
            writeCharacteristic.setValue(bytes);
            bluetoothGatt.writeCharacteristic(writeCharacteristic);//写入硬件
            Global.showToast("发送消息......。。",mContext);
            // true means the write was issued, not that the device received it; the confirmation
            // comes later through onCharacteristicWrite.
            isSended = true;
        }
        return isSended;
    }
}
