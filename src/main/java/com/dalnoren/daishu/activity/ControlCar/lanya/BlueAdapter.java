/*
 * Keeps one shared BLE controller that scans for devices, connects to one over GATT, finds its
 * write characteristic and sends hex-string commands to it. init stores the context and adapter,
 * and gotoDiscoverDevice resets the state and starts a scan. In binds mode the scan callbacks
 * gather each named device once and report the list. Otherwise they report the first device whose
 * name equals needConnDeviceName. needConnectDevice stops the scan and calls connectGatt;
 * mGattCallback then discovers services, and displayGattServices picks writeCharacteristic and
 * reports onConnectedOK, after which sendMessage can write. On a disconnect the callback closes
 * the client and reconnects to usedDevice unless stopConnected set disConnected.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlueAdapter {

    private BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt bluetoothGatt;

    /**
     * In binds mode the scan gets one entry per device address. gotoDiscoverDevice assigns a new
     * list, so a listener still holding the list from an earlier scan keeps that old list object.
     */
    private List<BluetoothDevice> scanedDeviceList = new ArrayList<>();

    private Context mContext;

    public static int current_blue_state = 0;

    /**
     * After service discovery only this service is fetched, so characteristics in any other
     * service are never examined.
     */
    private static final ParcelUuid UUID_WRITE_SERVICE = ParcelUuid.fromString("00001000-0000-1000-8000-00805f9b34fb");
    /**
     * A characteristic becomes writeCharacteristic only if its UUID equals this one and its
     * properties pass the write-property check.
     */
    private static final UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_NOTIFY = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");


    /**
     * The target name is set by setDeviceName or needConnectDevice. The scan filter compares it
     * with String.equals, so the match is exact and case-sensitive.
     */
    private String needConnDeviceName;
    /**
     * The chosen device, set by a non-binds scan match or by needConnectDevice from the list.
     * gotoDiscoverDevice and stopConnected clear it, and the disconnect handler reconnects only
     * while it is non-null.
     */
    private BluetoothDevice usedDevice;
    /**
     * Stays null until displayGattServices finds the write characteristic, and is cleared again on
     * every disconnect. sendMessage writes nothing while it is null.
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    private OnBlueStateListener onBlueStateListener;

    /**
     * Set on STATE_CONNECTED, before services are known. So true here does not yet mean
     * writeCharacteristic is available.
     */
    private boolean isConnected = false; //蓝牙是否已通链接

    protected BlueAdapter() {
    }

    public void setOnBlueStateListener(OnBlueStateListener onBlueStateListener) {
        this.onBlueStateListener = onBlueStateListener;
    }

    private static BlueAdapter _instance;


    /**
     * Creates the instance on the first call, and later calls return the same object. Every caller
     * therefore shares the scan, device and connection state held in the fields.
     */
    public static BlueAdapter getInstance() {
        if (_instance == null) {
            _instance = new BlueAdapter();
        }
        return _instance;
    }

    /**
     * Fills bluetoothManager and bluetoothAdapter only while they are null. A repeat call just
     * replaces the stored context.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void init(Context context) {
        mContext = context;
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

    }

    /**
     * Scan mode set by gotoDiscoverDevice. true collects every named device into scanedDeviceList;
     * false waits for a device named needConnDeviceName.
     */
    private boolean binds;
    /**
     * A scratch flag that each scan result recomputes while it searches the list for the same
     * address.
     */
    public boolean mIsSameDevice;

    /**
     * 发现新的设备
     */
    @SuppressLint("NewApi")
    public void gotoDiscoverDevice(boolean binds) {
        // Clearing connectSuccess lets the name filter accept a match again. Clearing disConnected
        // turns automatic reconnect back on, and clearing usedDevice makes needConnectDevice
        // choose again.
        disConnected = false;
        connectSuccess = false;
        scanedDeviceList = new ArrayList<>();
        this.binds = binds;
        usedDevice = null;
        // stopConnected sets bluetoothManager to null, so after a stop the manager is fetched
        // again here through mContext.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // While the adapter reports discovery in progress, no scan starts and startScanTime keeps
        // its earlier value.
        if (!bluetoothAdapter.isDiscovering()) {
            // Both scan callbacks measure 15 seconds from this time. The check runs only when a
            // result arrives: with a scan started at t and a result at t+16 s, stopScaning is
            // called but that result is still handled.
            startScanTime = System.currentTimeMillis();
            // stopScaning must take the same API branch, so that the callback registered here is
            // the one removed. While Bluetooth is off there is no LE scanner and no scan starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (bluetoothAdapter.getBluetoothLeScanner() != null)
                    bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
            } else {
                bluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    public void setDeviceName(String deviceName) {
        this.needConnDeviceName = deviceName;
    }

    @SuppressLint("NewApi")
    public void stopScaning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bluetoothAdapter.getBluetoothLeScanner() != null)
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        } else {
            if (mLeScanCallback != null && bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }

        }

    }

    /**
     * Set once a non-binds scan has matched the target, so later results from the same scan are
     * ignored. It does not mean a GATT connection exists.
     */
    private boolean connectSuccess = false;
    /**
     * stopConnected sets this so the disconnect handler skips reconnecting; gotoDiscoverDevice
     * clears it.
     */
    private boolean disConnected;

    @SuppressLint("NewApi")
    public boolean needConnectDevice(final String deviceName) {
        boolean isOk = false;

        needConnDeviceName = deviceName;
        // A null or empty name returns false before usedDevice is looked at.
        if (needConnDeviceName == null || needConnDeviceName.length() == 0) {
            return false;
        }
        // Takes the first listed device with an equal name, and only while usedDevice is null. A
        // device already chosen by a non-binds scan match is kept.
        for (BluetoothDevice d : scanedDeviceList) if (usedDevice == null && deviceName.equals(d.getName())) usedDevice = d;
        if (usedDevice == null) {

            Toast.makeText(mContext,"正在搜索蓝牙....", Toast.LENGTH_SHORT).show();
        } else if (usedDevice.getName() == null) {
            Log.e("TAG", "正在匹配蓝牙");
            // new Handler() binds to the calling thread's Looper, so this retry path needs a
            // Looper thread, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    needConnectDevice(deviceName);
                }
            }, 2000);
        } else if (usedDevice.getName().equals(needConnDeviceName)) {
            // The scan is stopped first, so scan callbacks no longer change usedDevice or the list
            // during the connect.
            stopScaning();
            // autoConnect is false, so this is a direct connection attempt. The returned client
            // replaces bluetoothGatt.
            bluetoothGatt = usedDevice.connectGatt(mContext, false, mGattCallback);
            Log.e("TAG", "蓝牙连接成功");
            isOk = true;
        } else {
            Log.e("TAG", "其他情况");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    needConnectDevice(deviceName);
                }
            }, 2000);
        }
        return isOk;
    }

    /**
     * 扫描回调
     */
    ScanCallback scanCallback = new ScanCallback() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // On Lollipop and later this callback handles every result of the scan started in
            // gotoDiscoverDevice.
            super.onScanResult(callbackType, result);

            long currentTime = System.currentTimeMillis();
            if (currentTime - startScanTime > 15 * 1000) {
                stopScaning();
            }

            Log.i(">>>Blue_dev>>>", "---正在扫描...---搜索到所有数据:" + result.getDevice().getName()
                    + "address=" + result.getDevice().getAddress());

            // In non-binds mode a result is used only if it is named, no match has happened yet
            // and a target name is set.
            if (!binds) {
                //过滤
                if (result != null && result.getDevice() != null && result.getDevice().getName() != null &&
                        !connectSuccess && !TextUtils.isEmpty(needConnDeviceName)) {
                    Log.i(">>>Blue>>>", "needConnDeviceName=" + needConnDeviceName);
                    if (result.getDevice().getName().equals(needConnDeviceName)) {
                        Log.i(">>>Blue>>>", "筛选后的数据:" + result.getDevice().getName());

                        // Marked before the listener is called, so a result arriving later in this
                        // scan cannot report a second device.
                        connectSuccess = true;

                        usedDevice = result.getDevice();

                        onBlueStateListener.onScanResult(usedDevice);
                    }
                }

            } else {

                if (result != null && result.getDevice() != null && result.getDevice().getName() != null) {


                    //舍根掉同一设备号
                    mIsSameDevice = false;
                    // Devices are deduplicated by address with a linear search of the list, so one
                    // device seen many times is added once.
                    if (scanedDeviceList != null && scanedDeviceList.size() != 0) {
                        for (BluetoothDevice deviceScan : scanedDeviceList) {

                            if (deviceScan.getAddress().equals(result.getDevice().getAddress())) {
                                mIsSameDevice = true;
                                break;
                            }
                        }
                    }

                    if (!mIsSameDevice) {

                        scanedDeviceList.add(result.getDevice());


                        if (onBlueStateListener != null) {
                            // The listener gets the whole list object each time it grows, not only
                            // the new device.
                            onBlueStateListener.onScanResult(scanedDeviceList);
                        }
                    }
                }
            }
        }

    };

    /**
     * Zero until the first scan starts.
     */
    private long startScanTime = 0;


    /**
     * 扫描服务结果
     **/
    BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                // The pre-Lollipop twin of scanCallback, with the same timeout, filter and dedupe.
                // Its filter does not check for an empty target, but a null target never equals a
                // device name.
                @Override
                public void onLeScan(final BluetoothDevice deviceScan, final int rssi,
                                     byte[] scanRecord) {

                    long currentTime = System.currentTimeMillis();
                    if (currentTime - startScanTime > 15 * 1000) {
                        stopScaning();
                    }
                    if (!binds) {
                        //过滤
                        if (deviceScan != null && deviceScan.getName() != null &&
                                !connectSuccess && deviceScan.getName().equals(needConnDeviceName)) {

                            connectSuccess = true;

                            usedDevice = deviceScan;

                            onBlueStateListener.onScanResult(usedDevice);
                        }

                    } else {
                        if (deviceScan != null && deviceScan.getName() != null) {

                            //舍根掉同一设备
                            mIsSameDevice = false;
                            if (scanedDeviceList != null && scanedDeviceList.size() != 0) {
                                for (BluetoothDevice device : scanedDeviceList) {
                                    if (device.getAddress().equals(deviceScan.getAddress())) {
                                        mIsSameDevice = true;
                                        break;
                                    }
                                }
                            }

                            if (!mIsSameDevice) {

                                scanedDeviceList.add(deviceScan);

                                if (onBlueStateListener != null) {
                                    onBlueStateListener.onScanResult(scanedDeviceList);
                                }
                            }
                        }
                    }

                }
            };


    @SuppressLint("NewApi")
    private final BluetoothGattCallback mGattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                    int newState) {
                    Log.e(">>>Blue>>>", "status=" + status);
                    if (gatt != null) {
                        // Service discovery runs on the stored bluetoothGatt, and its result
                        // continues in onServicesDiscovered.
                        if (newState == BluetoothProfile.STATE_CONNECTED) {//连接成功
                            isConnected = true;
                            if (bluetoothGatt != null)
                                bluetoothGatt.discoverServices();
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//未连接
                            // Any disconnect, whether the link dropped or was requested, runs the
                            // steps below.
                            Log.e("blues", "...................................连接失败。。。：  ");
                            //连接断开
                            if (listener != null) listener.duanxiann("连接失败");
                            // Cleared so sendMessage writes nothing until a new discovery picks
                            // the characteristic again.
                            if (writeCharacteristic != null)
                                writeCharacteristic = null;

                            Log.d(">>>Blue>>>", "--------进行重新连接1-----");
                            isConnected = false;
                            Log.d(">>>Blue>>>", "--------进行重新连接2-----");
                            // The old client is closed and the field cleared before any reconnect
                            // assigns a new client below.
                            if (bluetoothGatt != null)
                                bluetoothGatt.close();
                            Log.d(">>>Blue>>>", "--------进行重新连接3-----");
                            bluetoothGatt = null;
                            Log.d(">>>Blue>>>", "--------进行重新连接4-----");

                            if (onBlueStateListener != null) {
                                onBlueStateListener.onConnectedFailed("蓝牙断开连接");
                            }

                            // stopConnected sets disConnected before disconnecting, so a requested
                            // stop does not reconnect. closeBlueConn leaves it false, so its
                            // disconnect is followed by a reconnect. A new scan clears usedDevice,
                            // and then there is no device to reconnect.
                            if (!disConnected && usedDevice != null) {
                                //重连蓝牙
                                bluetoothGatt = usedDevice.connectGatt(mContext, false, mGattCallback);
                            }

                            Log.d(">>>Blue>>>", "--------进行重新连接5-----");
                        }
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic,
                                                 int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    Log.e(">>>Blue>>>", "收到消息成功");
                    if (listener != null) listener.change("收到消息成功onCharacteristicRead");
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    // When discovery fails, only a log line is written and the listener is not
                    // called, so a caller sees no onConnectedOK.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (gatt != null) {
                            //寻找写入数据的UUID_WRITE_CHARACTERISTIC
                            BluetoothGattService serviceSS = gatt.getService(UUID_WRITE_SERVICE.getUuid());
                            // Without the service, nothing is selected or reported.
                            if (serviceSS != null) {
                                displayGattServices(serviceSS);
                            }
                        }
                    } else {
                        Log.e(">>>Blue>>>", "--------未找到服务列表-----");
                    }
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                    Log.e(">>>Blue>>>", "onReadRemoteRssi接受型号:" + rssi);
                    if (listener != null) listener.ress("接受型号" + rssi);
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt,
                                             BluetoothGattDescriptor descriptor, int status) {
                    Log.e(">>>Blue>>>", "onDescriptorRead");
                    if (listener != null) listener.cread("读取onDescriptorRead");
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    Log.e(">>>Blue>>>", "收到变化消息成功");
                    if (listener != null) listener.change("收到变化消息成功onCharacteristicChanged");
                    //收到通知消息
                }

                @Override
                public void onCharacteristicWrite(
                        BluetoothGatt gatt,
                        BluetoothGattCharacteristic characteristic,
                        int status) {
                    // The value comes from the characteristic, the bytes most recently set by
                    // sendMessage. status is not examined before onMessageSended is called.
                    byte[] res = characteristic.getValue();
                    Log.e(">>>Blue>>>", "发出消息成功");
                    if (listener != null) listener.write("发出消息成功onCharacteristicWrite");
                    if (onBlueStateListener != null) {
                        onBlueStateListener.onMessageSended(res);
                    }
                }

            };

    @SuppressLint("NewApi")
    private void displayGattServices(BluetoothGattService gattServices) {
        if (gattServices == null) {

            Log.e(">>>Blue>>>", "--------Service列表无数据-----");
        }

        boolean haveCharacter = false;
        Log.e(">>>Blue>>>", "--------开始检索服务列表-----");

        // Reset first, so a discovery that lacks the write characteristic leaves none from an
        // earlier connection.
        writeCharacteristic = null;
        List<BluetoothGattCharacteristic> gattCharacteristics =
                gattServices.getCharacteristics();

        for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

            String UUID = gattCharacteristic.getUuid().toString();

            final int usedPro = gattCharacteristic.getProperties();

            int[] notiPro = {BluetoothGattCharacteristic.PROPERTY_NOTIFY};
            int[] writePro = {BluetoothGattCharacteristic.PROPERTY_WRITE};

            // Used only for the log lines below.
            String prots = Utils.getCharPropertie(usedPro);

            Log.e(">>>Blue>>>", "通知通道:" + prots + " " + UUID);

            boolean isMatch = Utils.getCharPropertieMatch(usedPro, notiPro);
            if (isMatch) {
                boolean isEnableNotification = bluetoothGatt.setCharacteristicNotification(
                        gattCharacteristic, true);
                Log.e(">>>Blue>>>", "通知通道设置:" + isEnableNotification + prots + " " + UUID);
            }

            isMatch = Utils.getCharPropertieMatch(usedPro, writePro);
            if (isMatch && gattCharacteristic.getUuid().equals(UUID_WRITE_CHARACTERISTIC)) {
                writeCharacteristic = gattCharacteristic;
                haveCharacter = true;
                Log.e(">>>Blue>>>", "写入通道选用:" + prots + " " + UUID);
            }
        }

        // onConnectedOK is reported only when the write characteristic was found; otherwise the
        // connection stays up and no listener is called.
        if (haveCharacter) {
            if (onBlueStateListener != null) {
                onBlueStateListener.onConnectedOK();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void closeBlueConn() {
        if (bluetoothGatt != null) {
            if (isConnected) {//如果已经连接成功了
                bluetoothGatt.disconnect();
            }
        }
    }

    /**
     * 发送十六进制字符串数据
     */
    @SuppressLint("NewApi")
    public boolean sendMessage(String message) {
        // Returns true when the write was handed to bluetoothGatt, not when it finished;
        // completion shows up in onCharacteristicWrite. The condition also calls
        // bluetoothGatt.connect(), and a false result there blocks the write.
        boolean isOk = false;
        if (isConnected && bluetoothGatt != null && bluetoothGatt.connect()) {
            if (writeCharacteristic != null) {
                isOk = true;
                Log.i(">>>Blue>>>", " 发包蓝牙：" + message);
                writeCharacteristic.setValue(HexUtil.hexStringToBytes(message));
                bluetoothGatt.writeCharacteristic(writeCharacteristic);
                // Each send also asks for the RSSI, and the value comes back through
                // onReadRemoteRssi to listener.ress.
                readRssiRemote();
            }
        }
        return isOk;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopConnected() {
        disConnected = true;
        connectSuccess = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }

        if (usedDevice != null) {
            usedDevice = null;
        }
        if (bluetoothManager != null) {
            // Cleared so gotoDiscoverDevice looks the manager up again through mContext.
            bluetoothManager = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void readRssiRemote() {
        // Asks only while connected; the value arrives in onReadRemoteRssi.
        if (bluetoothGatt != null && isConnected) {
            bluetoothGatt.readRemoteRssi();
        }
    }


    /**
     * Optional; every GATT callback checks it for null before use.
     */
    private LogTextListener listener;

    public void setListener(LogTextListener listener) {
        this.listener = listener;
    }

    /**
     * Receives log text from the GATT callbacks, which skip it while none is set.
     */
    public interface LogTextListener {
        public void change(String text);

        public void cread(String text);

        /**
         * Called with a fixed message when the connection reaches STATE_DISCONNECTED.
         */
        public void duanxiann(String text);

        public void read(String text);

        /**
         * Receives the RSSI text from each onReadRemoteRssi.
         */
        public void ress(String text);

        public void write(String text);
    }
}
