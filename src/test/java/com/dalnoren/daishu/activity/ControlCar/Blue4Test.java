/*
 * Runs Blue4 through one BLE session on shadowed Bluetooth: init with the adapter off, a scan that
 * finds the named car, connection with notifications switched on, a message in and a write done on
 * another thread, then the link dropped and closed. A listener records each callback in events, so
 * the order of calls is checked as one string. DeviceToast makes a toast fail on a thread without
 * a Looper, so callbacks that toast from the stack's thread must hand the work to the main thread.
 */
package com.dalnoren.daishu.activity.ControlCar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.dalnoren.daishu.activity.ControlCar.lanya.Blue4;
import com.dalnoren.daishu.activity.ControlCar.lanya.OnBlueStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The BLE link of Blue4: found by name, its notifications on, its messages, its end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGatt.class, DeviceAdapter.class, Blue4Test.DeviceToast.class})
public class Blue4Test {

    /** A toast as a device makes it: only on a thread that has a Looper. */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Override
        @Implementation
        protected void __constructor__(Context context) {
            // Robolectric's own toast works on any thread; this one throws as a device would, so a
            // toast made on the binder thread below fails the test.
            if (Looper.myLooper() == null) throw new RuntimeException("Can't toast on a thread that has not called Looper.prepare()");
        }
    }

    // Filled by the listener; its toString shows the call order, for example "[ok, hi, sent]".
    private final List<String> events = new ArrayList<>();

    @Test
    public void offAtInitTheCarIsFoundTalksAndItsDroppedLinkIsReleased() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Off at init, so Blue4 has to switch it on; that lands once the main looper idles.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        Blue4 blue = Blue4.getInstance();
        blue.setOnBlueStateListener(new OnBlueStateListener() {
            public void onConnectedOK() {
                events.add("ok");
            }

            public void onConnectedFailed(String info) {
            }

            public void onReceiveData(byte[] buffer) {
                events.add(new String(buffer));
            }

            public void onScanResult(List<BluetoothDevice> list) {
            }

            public void onScanResult(BluetoothDevice bluetoothDevice) {
            }

            public void onMessageSended(byte[] bytes) {
                events.add("sent");
            }
        });
        blue.init(Robolectric.buildActivity(Activity.class).setup().get(), "DS-CAR-01");
        shadowOf(Looper.getMainLooper()).idle(); // the adapter comes on

        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:50");
        // The name matches the one given to init, so the scan picks this device.
        shadowOf(device).setName("DS-CAR-01");
        // A copy is iterated, since a callback may stop the scan and change the shadow's list
        // meanwhile.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, -50, null);
        }
        // The connection made for the found device is recorded on its shadow.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        // The characteristic both accepts writes and notifies; the shadow must allow notification
        // before the link can switch it on.
        shadowOf(gatt).allowCharacteristicNotification(ch);
        shadowOf(gatt).addDiscoverableService(service);
        gatt.connect();
        // By the time connect() returns the listener has heard connected once.
        assertEquals("[ok]", events.toString());
        // The car's end now has notifications on.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // The stack calls back on its own thread: a notification from the car, then a write done.
        ch.setValue("hi".getBytes());
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Both callbacks run on a plain thread with no Looper, as the stack's binder threads do.
        Thread binder = new Thread(() -> {
            callback.onCharacteristicChanged(gatt, ch);
            callback.onCharacteristicWrite(gatt, ch, BluetoothGatt.GATT_SUCCESS);
        });
        binder.start();
        // join makes both callbacks finish before the main looper is idled, so whatever they
        // posted is waiting there.
        binder.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok, hi, sent]", events.toString());
        // The toast was made on the main thread; made on the binder thread it would have thrown.
        assertEquals("发送消息成功", ShadowToast.getTextOfLatestToast());

        shadowOf(gatt).notifyDisconnection(device.getAddress());
        // After the drop a send is refused.
        assertFalse(blue.sendMessage("01 01 02 fb"));
        blue.closeBlueConn();
        assertTrue(shadowOf(gatt).isClosed());
        // A second close after the first must not throw.
        blue.closeBlueConn();
    }
}
