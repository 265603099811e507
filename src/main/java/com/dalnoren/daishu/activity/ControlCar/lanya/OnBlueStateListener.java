/*
 * BlueAdapter reports through these callbacks: scan results (one device or the full list), the
 * connection becoming ready or being lost, and each completed write.
 */
package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface OnBlueStateListener
{
    public void onConnectedOK();
    public void onConnectedFailed(String info);
    public void onReceiveData(byte[] buffer);
    public void onScanResult(List<BluetoothDevice> list);
    public void onScanResult(BluetoothDevice bluetoothDevice);
    void onMessageSended(byte[] bytes);
}
