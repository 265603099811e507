package com.dalnoren.daishu.activity.ControlCar;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * An adapter as a device has it: enable() only starts turning it on and STATE_ON is broadcast later,
 * and discovery fails while it is off (Robolectric's shadow turns it on inside enable()).
 */
@Implements(BluetoothAdapter.class)
public class DeviceAdapter extends ShadowBluetoothAdapter {

    @Override
    @Implementation
    protected boolean enable() {
        // The state reads as turning on at once, so code that checks it between enable() and the
        // broadcast sees an adapter that is not yet on.
        setState(BluetoothAdapter.STATE_TURNING_ON);
        // STATE_ON and its broadcast come only when the main looper runs this task, so a test must
        // idle that looper before the adapter is on.
        new Handler(Looper.getMainLooper()).post(() -> {
            setState(BluetoothAdapter.STATE_ON);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        });
        return true;
    }

    @Override
    @Implementation
    protected boolean startDiscovery() {
        // Until then discovery returns false and never reaches the shadow.
        return isEnabled() && super.startDiscovery();
    }
}
