package com.dalnoren.daishu.activity.ControlCar;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A GATT link as a device keeps it: connect() on a live link reports nothing new, and the end of a
 * link is reported later, not inside disconnect() (Robolectric's shadow reports both at once).
 */
@Implements(BluetoothGatt.class)
public class DeviceGatt extends ShadowBluetoothGatt {

    @Override
    @Implementation
    protected boolean connect() {
        // A second connect() on a live link returns true without calling super, so no new
        // connection callback fires.
        return isConnected() || super.connect();
    }

    @Override
    @Implementation
    protected void disconnect() {
        // The link ends, with its callback, only when the main looper runs this task.
        new Handler(Looper.getMainLooper()).post(() -> super.disconnect());
    }
}
