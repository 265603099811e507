/*
 * Robolectric tests of BlueToothActivity against the local backend. Each test logs in, adds the
 * active default car "A12345" and keeps its map, which is the very record in the backend's store,
 * so later assertions on `car` read what the server handlers wrote. Bluetooth permissions are
 * granted and the default adapter is enabled before any activity opens. The bind test feeds BLE
 * scan results through found() and picks a name from the popup. The unbind tests open in
 * disconnect mode, answer the scan, advance the clock and then bring the link up with linkUp,
 * which makes the activity send the cancel call.
 */
package com.dalnoren.daishu.activity.ControlCar;

import static com.dalnoren.daishu.activity.ControlCar.CarControlTestHelper.found;
import static com.dalnoren.daishu.activity.ControlCar.CarControlTestHelper.linkUp;
import static com.dalnoren.daishu.activity.ControlCar.CarControlTestHelper.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Binding a scanned Bluetooth name to a car, and unbinding it over the car's BLE link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGatt.class)
public class BlueToothActivityTest {

    private Backend backend;
    /**
     * The car's live map: tests edit it before opening to mark the car as bound, and read it
     * afterwards to see what the server stored.
     */
    private Map<String, String> car;
    /**
     * Every controller opened by open(); tearDown pauses, stops and destroys each one before the
     * backend stops.
     */
    private final List<ActivityController<BlueToothActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login();
        car = CarControlTestHelper.add(backend, "A12345", true, true);
        // Grants the older and the newer scan/connect Bluetooth permissions together with both
        // location permissions, so no permission prompt stands in the way of scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Lifecycle order pause, stop, destroy, run before backend.stop().
        for (ActivityController<BlueToothActivity> c : opened) c.pause().stop().destroy();
        backend.stop();
    }

    private Activity open(Intent intent) {
        // ButterKnife's click debouncing is one static flag, re-armed by a main-looper post that an
        // earlier test may have left unrun.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // setClass overrides whatever component the caller's intent had; setup() runs create,
        // start and resume.
        opened.add(Robolectric.buildActivity(BlueToothActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), BlueToothActivity.class)).setup());
        // The BlueAdapter singleton is read after setup; its own adapter is enabled so the clicks
        // below find Bluetooth on.
        shadowOf(BlueAdapter.getInstance().bluetoothAdapter).setEnabled(true);
        return opened.get(opened.size() - 1).get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the toast asserted next is
        // already shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsTheNamesAndBindingSendsTheChosenOne() {
        Activity a = open(new Intent().putExtra("id", car.get("id")));
        // No name has been chosen yet, so binding is refused with a toast.
        click(a, R.id.btn_bind_blue_tooth_blue_tooth_activity);
        assertEquals("请选择蓝牙名称", ShadowToast.getTextOfLatestToast());

        // The first tap on the list only starts the scan; no names have been found at this point.
        click(a, R.id.tv_blue_list_blue_tooth_activity);
        assertEquals("正在搜索蓝牙...", ShadowToast.getTextOfLatestToast());
        found("DS-CAR-01", "DS-CAR-02");
        // After found() reported two devices, the second tap shows the popup of names.
        click(a, R.id.tv_blue_list_blue_tooth_activity);
        // The popup's content view holds a group whose first child holds one chip per found name,
        // in the order the scan reported them.
        ViewGroup chips = (ViewGroup) ((ViewGroup) ((ViewGroup) AllUtils.getInstance().popupwindow.getContentView()).getChildAt(0)).getChildAt(0);
        assertEquals(2, chips.getChildCount());
        assertEquals("DS-CAR-02", ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        click(a, R.id.btn_bind_blue_tooth_blue_tooth_activity);
        // The bind request is answered on another thread, so the test polls until the activity
        // finishes.
        until(a::isFinishing);
        assertEquals("蓝牙绑定成功", ShadowToast.getTextOfLatestToast());
        // The backend's bind handler wrote the chosen name into the same map the test holds.
        assertEquals("DS-CAR-02", car.get("bluetoothName"));
    }

    @Test
    public void unbindingTalksToTheCarThenSendsTheCancelCall() {
        // Marks the car as bound in the store before opening; the disconnect, bluetoothName and
        // mBlueSig extras put the screen into unbind mode, shown as "解绑" on the button.
        car.put("is_buletooth", "1");
        car.put("bluetoothName", "DS-CAR-01");
        Activity a = open(new Intent().putExtra("id", car.get("id")).putExtra("disconnect", true)
                .putExtra("bluetoothName", "DS-CAR-01").putExtra("mBlueSig", "ABCD"));
        assertEquals("解绑", ((TextView) a.findViewById(R.id.btn_bind_blue_tooth_blue_tooth_activity)).getText().toString());
        click(a, R.id.btn_bind_blue_tooth_blue_tooth_activity);
        // The unbind click started a BLE scan; found() answers it with DS-CAR-01 at address
        // 00:11:22:33:44:50.
        BluetoothDevice device = found("DS-CAR-01").get(0);
        // Moving the main looper's clock four seconds lets the delayed steps after the scan run,
        // so the activity has opened its GATT link before linkUp reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        linkUp(device);
        until(a::isFinishing);
        assertEquals("蓝牙解绑成功", ShadowToast.getTextOfLatestToast());
        // The cancel call's handler set the stored flag back to "0".
        assertEquals("0", car.get("is_buletooth"));
    }

    @Test
    public void unbindingTellsTheUserWhenTheCancelCallCannotReachTheServer() {
        car.put("is_buletooth", "1");
        Activity a = open(new Intent().putExtra("id", car.get("id")).putExtra("disconnect", true)
                .putExtra("bluetoothName", "DS-CAR-01").putExtra("mBlueSig", "ABCD"));
        click(a, R.id.btn_bind_blue_tooth_blue_tooth_activity);
        BluetoothDevice device = found("DS-CAR-01").get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Pointing the API property at port 1 on the local host, where nothing listens, makes the
        // cancel request fail after the link is up.
        System.setProperty("daishu.api", "http://127.0.0.1:1"); // the network is gone
        linkUp(device);
        until(() -> "网络错误，".equals(ShadowToast.getTextOfLatestToast()));
        // The failed cancel call left the stored flag at "1".
        assertEquals("1", car.get("is_buletooth"));
    }
}
