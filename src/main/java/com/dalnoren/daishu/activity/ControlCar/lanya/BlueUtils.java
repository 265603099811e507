/*
 * Finds a device with classic Bluetooth discovery by its exact name and opens an RFCOMM socket to
 * it. init stores the name and context, turns the adapter on if it is off, then starts discovery
 * and registers mReceiver. mReceiver starts discovery again once the adapter turns on. On the
 * first device whose name equals mInputName it stops discovery, unregisters itself and starts a
 * ConnectThread. That thread makes the blocking connect and shows a toast with the outcome; the
 * socket is held only by the thread.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dalnoren.daishu.data.Global;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class BlueUtils {


    private static BlueUtils _instance;

    protected BlueUtils() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same shared object.
     */
    public static BlueUtils getInstance() {
        if (_instance == null) {
            _instance = new BlueUtils();
        }
        return _instance;
    }

    /**
     * Replaced on each init and compared with String.equals against each discovered name. It must
     * be non-null by the time a named device is found.
     */
    public String mInputName;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private BluetoothGatt bluetoothGatt;

    private BluetoothDevice usedDevice;
    private List<BluetoothDevice> scanedDeviceList;

    private String needConnDeviceName;

    private BluetoothGattCharacteristic writeCharacteristic;
    Timer timer = new Timer();

    /**
     * Passed to createRfcommSocketToServiceRecord as the service UUID of the socket.
     */
    private static final UUID UUID_WRITE_SERVICE = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");

    private static final UUID UUID_WRITE = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");

    private boolean isConnected = false; //蓝牙是否已通链接


    /**
     * enable() only begins turning the adapter on and returns at once; the receiver's STATE_ON
     * branch covers discovery started before the adapter was ready.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void init(Context context, String name) {

        mInputName = name;
        mContext = context;

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()){
            mBluetoothAdapter.enable();
        }
        startScanner();

    }
    private void startScanner(){
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startDiscovery();
            // Register for broadcasts when a device is discovered, and for the adapter turning on:
            // discovery fails while init's enable() is still under way, so it starts again then.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The default ERROR means a broadcast without the state extra never counts as
            // STATE_ON.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                mBluetoothAdapter.startDiscovery();
            }
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices that report no name are skipped, since names are the only match key.
                if (device!=null && device.getName() != null) {
                    System.out.println(".......................................蓝牙名称： " + device.getName());
                    // The first name match cancels discovery, which also ends further ACTION_FOUND
                    // results, and unregisters this receiver. The connection runs on a new thread
                    // because socket connect blocks.
                    if (mInputName.equals(device.getName())) {// 连接
                        mBluetoothAdapter.cancelDiscovery();
                        context.unregisterReceiver(this);
                        new ConnectThread(device).start();   //搜到用户输入的名称的蓝牙
                        // The toast shows both the found name and the input name, which are equal
                        // at this point.
                        Global.showToast("设备：" + device.getName() + "  输入名称：" + mInputName, mContext);
                    }
                }
            }
        }
    };


    /**
     * Uses UUID_WRITE_SERVICE as the RFCOMM service UUID. If socket creation throws, mmSocket
     * stays null and run() reports the connection as failed.
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        public ConnectThread(BluetoothDevice device) {

            // tmp is used because the final mmSocket must be assigned exactly once, after the try.
            // An IOException leaves it null.
            BluetoothSocket tmp = null;
            mmDevice = device;
            try {
                tmp = device.createRfcommSocketToServiceRecord(UUID_WRITE_SERVICE);
            } catch (IOException e) { }
            mmSocket = tmp;
        }

        @Override
        public void run() {
            // Discovery is cancelled again here, since a running discovery slows down a connection
            // attempt.
            mBluetoothAdapter.cancelDiscovery();
            if (mmSocket == null) {
                Global.showToast("连接失败", BlueUtils.this.mContext);
                return;
            }
            try {
                // Blocks until the socket connects or throws IOException, which is why this runs
                // on its own thread.
                mmSocket.connect();    //链接
                Global.showToast("连接成功。。", BlueUtils.this.mContext);
            } catch (IOException connectException) {
                // After a failed connect the socket is closed. If that close also throws, no
                // failure toast is shown.
                try {
                    mmSocket.close();
                    Global.showToast("连接失败", BlueUtils.this.mContext);
                } catch (IOException closeException) {
                }
            }
        }

        /**
         * Closing the socket from another thread makes a blocked connect throw, which ends run
         * through the failure path.
         */
        public void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) { }
        }
    }

}
