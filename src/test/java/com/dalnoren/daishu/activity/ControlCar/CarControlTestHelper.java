/*
 * Static helpers shared by the car-control tests. add() seeds a car for the seed member, until()
 * polls the main looper, and dialogClick() presses a button in the newest dialog. found() delivers
 * BLE scan results to every scan callback registered on the BlueAdapter singleton's adapter, and
 * linkUp() gives the first GATT opened to a device a writable service and connects it. found()
 * therefore has to come after the app starts a scan, and linkUp() after the app opens a GATT to
 * that device.
 */
package com.dalnoren.daishu.activity.ControlCar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.CarScreenEndpoints;
import backend.Backend;
import backend.Member;

/** Helpers of the car-control tests: cars of the seed member in the backend's shared store, the car's BLE end, and waiting. */
final class CarControlTestHelper {

    /**
     * Creates a car record for the member with TestBackend.PHONE, fills the plate "京" + num (so
     * "A12345" is shown as "京A12345"), the model fields and the "1"/"0" active and default flags,
     * and adds that same map to the member's cars list; callers keep the returned map to change
     * the car or read it back.
     */
    static Map<String, String> add(Backend b, String num, boolean active, boolean isDefault) {
        Member m = b.memberByPhone(TestBackend.PHONE);
        Map<String, String> car = CarScreenEndpoints.newCar(b, m);
        car.put("prov_key", "京");
        car.put("num", num);
        car.put("brand", "大众");
        car.put("series", "帕萨特");
        car.put("module", "2.0T");
        car.put("is_active", active ? "1" : "0");
        car.put("is_default", isDefault ? "1" : "0");
        b.list(m, "cars").add(car);
        return car;
    }

    /** Runs the main looper (its clock too, 100 ms a step) until the condition holds. */
    static void until(BooleanSupplier condition) {
        // The eight-second limit is measured on the wall clock, separate from the looper clock
        // that idleFor moves forward.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            // Each pass moves the looper clock 100 ms and runs the tasks that come due, so delayed
            // posts fire while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short sleep gives background threads, such as HTTP callbacks, time to post
                // their results to the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on polling.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Clicks a button of the dialog shown last. */
    static void dialogClick(int id) {
        // The newest dialog shown; the looper is idled after the click so the dialog's actions
        // have run.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The car's BLE devices answering the scan running now. */
    static List<BluetoothDevice> found(String... names) {
        BluetoothAdapter adapter = BlueAdapter.getInstance().bluetoothAdapter;
        List<BluetoothDevice> devices = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Addresses end in :5 plus the index, for example 00:11:22:33:44:50 for the first name
            // and :51 for the second; this scheme covers at most ten names.
            BluetoothDevice d = adapter.getRemoteDevice("00:11:22:33:44:5" + i);
            shadowOf(d).setName(names[i]);
            devices.add(d);
            for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                // Each device is reported to every registered callback as an all-matches result
                // with RSSI -50, no scan record and timestamp 0.
                cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(d, null, -50, 0));
            }
        }
        return devices;
    }

    /** The car's end of the link the app opened to the device comes up, with the write characteristic. */
    static void linkUp(BluetoothDevice device) {
        // The first GATT the app opened to this device; this fails if the app has not connected
        // yet.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The UUIDs are the Bluetooth base UUID with short IDs 0x1000 for the service and 0x1001
        // for the writable characteristic.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ((DeviceGatt) Shadow.extract(gatt)).addDiscoverableService(service);
        // Connecting the shadowed GATT drives the app's connection and discovery callbacks, which
        // now find the service above.
        gatt.connect();
    }

    private CarControlTestHelper() {
    }
}
