/*
 * Tests BlueUtils, the singleton that finds the car by name through classic discovery and opens an
 * RFCOMM connection to it. setUp names one remote device DS-CAR-01, builds the ACTION_FOUND
 * broadcast that reports it and clears the singleton. Each test calls init with a fresh activity
 * and that name, sends the broadcast and waits for the result toast. The DeviceAdapter shadow
 * covers the whole class; NoSocket is added only for the failure test.
 */
package com.dalnoren.daishu.activity.ControlCar;

import static com.dalnoren.daishu.activity.ControlCar.CarControlTestHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.dalnoren.daishu.activity.ControlCar.lanya.BlueUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.UUID;

/** Classic discovery of the car by name and its RFCOMM connection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceAdapter.class)
public class BlueUtilsTest {

    /** A device whose RFCOMM socket the stack can't create. */
    @Implements(BluetoothDevice.class)
    public static class NoSocket extends ShadowBluetoothDevice {
        @Override
        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // Every attempt to create the socket throws, so only the connection's failure path can
            // run.
            throw new IOException("socket creation failed");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    /**
     * One ACTION_FOUND intent carrying the named device; a test may broadcast it more than once.
     */
    private Intent found;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:50");
        shadowOf(device).setName("DS-CAR-01");
        found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        ReflectionHelpers.setStaticField(BlueUtils.class, "_instance", null); // it keeps the adapter of the test before
    }

    @Test
    public void offAtInitTheCarIsFoundOnceTheAdapterIsOnAndConnectedOnce() {
        // Starting with the adapter off checks that discovery begins only after the adapter turns
        // on during the idle below.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        BlueUtils.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), "DS-CAR-01");
        shadowOf(Looper.getMainLooper()).idle(); // the adapter comes on
        assertTrue(adapter.isDiscovering());
        app.sendBroadcast(found);
        // The connection runs off the main thread, so the test polls for the success toast.
        until(() -> "连接成功。。".equals(ShadowToast.getTextOfLatestToast()));
        // Another discovery that finds the car later starts no second connection.
        ShadowToast.reset();
        app.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    @Config(shadows = NoSocket.class)
    public void aSocketThatCantBeMadeIsReportedAsAFailedConnection() {
        // With the adapter already on, init can start discovery at once.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BlueUtils.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), "DS-CAR-01");
        app.sendBroadcast(found);
        // The IOException from socket creation is shown as the failed-connection toast.
        until(() -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
