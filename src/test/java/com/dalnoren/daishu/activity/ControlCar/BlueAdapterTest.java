/*
 * Drives the shared BlueAdapter the way the control tab and the Bluetooth screen do, on shadowed
 * Bluetooth. setUp grants the scan and connect permissions, initialises the instance and installs
 * a listener that records each failure message in failed. Because one instance serves every test,
 * setUp clears the old listener and sets a new one each time.
 */
package com.dalnoren.daishu.activity.ControlCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;

import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.activity.ControlCar.lanya.OnBlueStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shared BLE link that the control tab and the Bluetooth screen drive, called the way they call it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGatt.class)
public class BlueAdapterTest {

    private final List<String> failed = new ArrayList<>();
    private BlueAdapter blue;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        blue = BlueAdapter.getInstance();
        blue.init(RuntimeEnvironment.getApplication());
        // The instance lives across tests, so the listener an earlier test left behind is cleared
        // first.
        blue.setListener(null);
        blue.setOnBlueStateListener(new OnBlueStateListener() {
            public void onConnectedOK() {
            }

            public void onConnectedFailed(String info) {
                failed.add(info);
            }

            public void onReceiveData(byte[] buffer) {
            }

            public void onScanResult(List<BluetoothDevice> list) {
            }

            public void onScanResult(BluetoothDevice bluetoothDevice) {
            }

            public void onMessageSended(byte[] bytes) {
            }
        });
    }

    @Test
    public void aLinkThatDropsAfterANewScanStartedIsReportedLost() {
        shadowOf(blue.bluetoothAdapter).setEnabled(true);
        blue.gotoDiscoverDevice(false); // the control tab connects to the bound name
        blue.setDeviceName("DS-CAR-01");
        // The helper reports this name as found by the scan; its device is then linked up.
        BluetoothDevice device = CarControlTestHelper.found("DS-CAR-01").get(0);
        assertTrue(blue.needConnectDevice("DS-CAR-01"));
        CarControlTestHelper.linkUp(device);
        // A second scan while linked must not cut the link off from its listener.
        blue.gotoDiscoverDevice(true); // the Bluetooth screen lists the names meanwhile
        shadowOf(blue.bluetoothGatt).notifyDisconnection(device.getAddress());
        // Exactly one failure, the disconnection message.
        assertEquals(Collections.singletonList("蓝牙断开连接"), failed);
    }

    @Test
    public void withBluetoothOffAScanNeitherStartsNorCrashesAndStopsQuietly() {
        // No always-available scan mode either, so with the adapter off no scan can start.
        shadowOf(blue.bluetoothAdapter).setBleScanAlwaysAvailable(false);
        shadowOf(blue.bluetoothAdapter).setEnabled(false);
        blue.gotoDiscoverDevice(false);
        blue.stopScaning();
        // Nothing was found, so no connection is wanted for the name.
        assertFalse(blue.needConnectDevice("DS-CAR-01"));
        // The searching toast still shows though no scan started.
        assertEquals("正在搜索蓝牙....", ShadowToast.getTextOfLatestToast());
    }
}
