/*
 * Tests ControlCarControlActivity, the host whose three tabs are the control tab, the service tab
 * and the car list. Each test logs in against the local backend and opens the host with open(),
 * which records the controller for tearDown. Cars added by CarControlTestHelper are the backend's
 * live records, so tests set status fields before opening and afterwards read what commands wrote.
 * Pushes arrive as broadcasts, and server answers on other threads, so most checks poll with
 * until().
 */
package com.dalnoren.daishu.activity.ControlCar;

import static com.dalnoren.daishu.activity.ControlCar.CarControlTestHelper.dialogClick;
import static com.dalnoren.daishu.activity.ControlCar.CarControlTestHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Http.OkHttpManager;
import com.amap.api.maps.MapView;
import com.dalnoren.daishu.New.Activity.CarManager.InstructionsActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.ControlCar.lanya.BlueAdapter;
import com.dalnoren.daishu.fragment.carcontrol.CarServiceFragment;
import com.dalnoren.daishu.fragment.carcontrol.ControlCarFragment1;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.MyShare;
import com.dalnoren.daishu.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** The car-control host, its control tab and its service tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGatt.class)
public class ControlCarControlActivityTest {

    private Backend backend;
    private Application app;
    private ControlCarControlActivity host;
    /**
     * Every host opened in the test; tearDown destroys those still listed, and tests that destroy
     * a host themselves remove it first.
     */
    private final List<ActivityController<ControlCarControlActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login();
        app = RuntimeEnvironment.getApplication();
        // With the notice already seen, the first-run notice dialog stays closed; only
        // firstRunNoticeOpensTheInstructions clears it.
        MyShare.get(app).putBoolean("notice", true);
    }

    @After
    public void tearDown() {
        for (ActivityController<ControlCarControlActivity> c : opened) c.pause().stop().destroy();
        backend.stop();
    }

    private void open() {
        opened.add(Robolectric.buildActivity(ControlCarControlActivity.class).setup());
        host = opened.get(opened.size() - 1).get();
    }

    /** Opens the host on an active default car and waits until its status is drawn. */
    private Map<String, String> openOnCar(String... status) {
        // The arguments are key/value pairs, for example ("voltage", "12.4") stores voltage as
        // "12.4"; an odd count runs past the end of the array.
        Map<String, String> car = CarControlTestHelper.add(backend, "A12345", true, true);
        for (int i = 0; i < status.length; i += 2) car.put(status[i], status[i + 1]);
        open();
        // The plate "京A12345" appears only after the car's status has been loaded and drawn.
        until(() -> "京A12345".equals(text(R.id.tv_car_id_control_car_control)));
        return car;
    }

    private View v(int id) {
        return host.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        v(id).performClick();
    }

    /** Whether the view lies on the car image, top to bottom. */
    private boolean onCar(int id) {
        View car = v(R.id.iv_car_control_car_control), mark = v(id);
        int[] c = new int[2], m = new int[2];
        car.getLocationInWindow(c);
        mark.getLocationInWindow(m);
        // Compares window y positions: with the car at y 100 and 300 high, a mark at y 150 and 40
        // high ends at 190, within 400, and so counts; an image not laid out yet (height 0) never
        // does.
        return car.getHeight() > 0 && m[1] >= c[1] && m[1] + mark.getHeight() <= c[1] + car.getHeight();
    }

    private String next() {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hostHasThreeTabsAndBorrowModeShowsTheNoticeInstead() {
        // Without a borrow_car value the host shows the tabs and hides the borrow notice.
        open();
        TabLayout tabs = (TabLayout) v(R.id.tb_layout_control_car);
        assertEquals(3, tabs.getTabCount());
        assertEquals("车控服务管理", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        assertEquals(View.GONE, v(R.id.tv_borrow_car_control_car).getVisibility());

        // Storing "2" under borrow_car puts the next host opened in borrow mode: notice shown,
        // tabs gone.
        SpUtils.putString(app, "borrow_car", "2");
        open();
        assertEquals(View.VISIBLE, v(R.id.tv_borrow_car_control_car).getVisibility());
        assertEquals(View.GONE, v(R.id.tb_layout_control_car).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void controlTabDrawsTheStatusAndAPushRedrawsIt() {
        openOnCar("leftFrontOpen", "1", "leftFrontWindowOpen", "1", "voltage", "12.4");
        assertTrue(onCar(R.id.iv_light_control_car_control) && onCar(R.id.img_mid_window) && onCar(R.id.iv_left_top_car_door_control_car_control));
        // The car's default lock state marks the defence item, while the engine is not started.
        assertTrue(v(R.id.tv_defences_control_car_control).isSelected());
        assertFalse(v(R.id.iv_start_car_control_car_control).isSelected());
        assertEquals(View.VISIBLE, v(R.id.iv_left_top_car_door_control_car_control).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.iv_right_top_car_door_control_car_control).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.img_left_up_window).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.img_right_up_window).getVisibility());
        // The stored string "12.4" is shown as "12.4v"; the pushed number 12.3 below is shown with
        // two decimals as "12.30v".
        assertEquals("12.4v", text(R.id.tv_voltage_control_car_control));
        assertEquals("网络在线", text(R.id.tv_net_state_control_car_control));
        assertEquals("GPS已定位", text(R.id.tv_gps_control_car_control));

        Bundle push = new Bundle();
        // Status push: isLock 0 selects the no-defence item, afterBehindOpen 1 shows the open
        // boot, and the left front door, absent from the push, is hidden.
        push.putString("cn.jpush.android.EXTRA", "{\"type\":\"1\",\"msgtype\":1,\"txt\":{\"isStart\":1,\"isLock\":0,"
                + "\"isOnline\":1,\"gps\":\"39.91,116.40\",\"gpsOpen\":1,\"afterBehindOpen\":1,\"voltageStatus\":1,"
                + "\"voltage\":12.3,\"rightFrontWindowOpen\":1}}");
        // Sent as the app's own "car_conrol_notify" broadcast carrying the push extras.
        new DalnorenBroadcastUtils(app).sendBroadcast("car_conrol_notify", push);
        until(() -> v(R.id.iv_start_car_control_car_control).isSelected());
        assertTrue(v(R.id.tv_no_defences_control_cara_control).isSelected());
        assertEquals(View.VISIBLE, v(R.id.iv_car_boot_open_control_car_control).getVisibility());
        assertTrue(onCar(R.id.iv_car_boot_open_control_car_control));
        assertEquals(View.INVISIBLE, v(R.id.iv_left_top_car_door_control_car_control).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.img_right_up_window).getVisibility());
        assertEquals("12.30v", text(R.id.tv_voltage_control_car_control));
    }

    @Test
    public void aPushAfterLeavingReachesNoControlTabOfAnEarlierView() {
        openOnCar();
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives the fragment at
        // position 0.
        Fragment control = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_control_car + ":0");
        TabLayout tabs = (TabLayout) v(R.id.tb_layout_control_car);
        View root = host.getWindow().getDecorView();
        for (int tab : new int[]{2, 0, 2, 0}) { // 管理 drops the control page's view, 车控 makes it anew
            tabs.getTabAt(tab).select();
            // Waits until the control fragment has no view on the list tab (2) and has a view
            // again on tab 0, so the same fragment loses and rebuilds its view twice.
            until(() -> { // each frame drawn moves the pager's scroll on
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                return (control.getView() == null) == (tab == 2);
            });
        }
        // No OkHttp call is running, so the status request of the newest view has been answered.
        until(() -> OkHttpManager.getClient().dispatcher().runningCallsCount() == 0); // the new view's status has come
        shadowOf(Looper.getMainLooper()).idle();
        // The host is destroyed before the push is sent; the test passes if delivering it
        // afterwards throws nothing.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"msgtype\":1,\"txt\":{\"isOnline\":1,\"gps\":\"31.3000,121.5500\",\"isLock\":1}}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStatusAnswerThatLandsAfterLeavingCrashesNothing() {
        CountDownLatch status;
        // Each pass holds the status answer, opens and destroys a host, and only then releases the
        // answer; the first pass has no car, so the car is added for the second.
        for (int i = 0; i < 2; i++) { // refused (no car yet), then the car's
            status = TestBackend.hold(backend, "KulalaCar/getCarSatus");
            open();
            opened.remove(opened.size() - 1).pause().stop().destroy();
            TestBackend.release(status);
            CarControlTestHelper.add(backend, "A12345", true, true);
        }

        // The status that checks a returned car, asked after 还车's answer.
        open();
        // Turns borrow mode on through the confirm dialog; the stored borrow_car becomes "2".
        click(R.id.iv_borrow_car_mode_tooth_control_car_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        until(() -> "2".equals(SpUtils.getString(app, "borrow_car", "1")));
        // Holds the status request that returning the car triggers, so it is answered only after
        // the host is gone.
        status = TestBackend.hold(backend, "KulalaCar/getCarSatus");
        click(R.id.btn_borrow_car_return_tooth_control_car_control);
        until(() -> "还车成功".equals(ShadowToast.getTextOfLatestToast()));
        opened.remove(opened.size() - 1).pause().stop().destroy();
        TestBackend.release(status);
    }

    @Test
    public void commandsGoToTheServerAndTheIconsFollowTheAnswer() {
        Map<String, String> car = openOnCar();
        View start = v(R.id.iv_start_car_control_car_control);
        // The default car is locked, so starting it first asks for a start time.
        click(R.id.iv_start_car_control_car_control); // locked: the start-time dialog
        dialogClick(R.id.btn_yes_set_start_time);
        until(() -> "1".equals(car.get("isStart")) && start.isSelected());
        // The second tap stops the engine; the server's isStart goes back to "0" and the icon is
        // cleared.
        click(R.id.iv_start_car_control_car_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        until(() -> "0".equals(car.get("isStart")) && !start.isSelected());
        // Each command updates the server's record and then the icon's selected state follows the
        // answer.
        click(R.id.tv_no_defences_control_cara_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        until(() -> "0".equals(car.get("isLock")) && v(R.id.tv_no_defences_control_cara_control).isSelected());
        assertFalse(v(R.id.tv_defences_control_car_control).isSelected());
        click(R.id.tv_boot_control_car_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        until(() -> "1".equals(car.get("afterBehindOpen")) && v(R.id.tv_boot_control_car_control).isSelected());
        assertEquals(View.VISIBLE, v(R.id.iv_car_boot_open_control_car_control).getVisibility());
        click(R.id.tv_find_car_control_car_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        // Finding the car leaves no stored field to check, so only the icon is waited for.
        until(() -> v(R.id.tv_find_car_control_car_control).isSelected());
        click(R.id.tv_defences_control_car_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        until(() -> "1".equals(car.get("isLock")) && v(R.id.tv_defences_control_car_control).isSelected());

        click(R.id.tv_history_message_service_fragment_car_control); // each command is a 控制 message, newest first
        // The message screen is built from the intent the service tab started.
        CarMessageActivity messages = Robolectric.buildActivity(CarMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView control = messages.mListview_tab1_message_activity;
        until(() -> control.getAdapter().getCount() == 10);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) shown.append(((TextView) control.getAdapter().getView(i, null, control)
                .findViewById(R.id.tv_tab1_car_history_message_activity)).getText()).append('|');
        assertEquals("车辆已设防|寻车指令已执行|后备箱已打开|", shown.toString());
    }

    @Test
    public void aRefusedCommandShowsItsMessage() {
        // With the car offline the server refuses the start command and the icon stays cleared.
        openOnCar("isOnline", "0");
        click(R.id.iv_start_car_control_car_control); // locked: the start-time dialog
        dialogClick(R.id.btn_yes_set_start_time);
        until(() -> "车辆不在线，指令发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(v(R.id.iv_start_car_control_car_control).isSelected());
    }

    @Test
    public void withoutAnActiveCarTheSimulationChangesOnlyTheScreen() {
        // An inactive default car: the host warns that there is no active device yet still shows
        // its plate.
        Map<String, String> car = CarControlTestHelper.add(backend, "B1", false, true);
        open();
        until(() -> "暂无激活设备".equals(ShadowToast.getTextOfLatestToast()) && "京B1".equals(text(R.id.tv_car_id_control_car_control)));
        click(R.id.tv_no_defences_control_cara_control);
        assertEquals("暂无激活设备请选择", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_content_dialog_control_fragment_car_control)).getText().toString());
        // The dialog's second button enters demo mode, after which commands change only the
        // screen.
        dialogClick(R.id.button2_dialog_control_fragment_car_control); // 模拟演示
        assertEquals("模拟演示", text(R.id.tv_net_mode_control_car_control));
        assertEquals(View.VISIBLE, v(R.id.iv_show_control_car_control).getVisibility());
        click(R.id.tv_no_defences_control_cara_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        assertTrue(v(R.id.tv_no_defences_control_cara_control).isSelected());
        click(R.id.iv_start_car_control_car_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        assertTrue(v(R.id.iv_start_car_control_car_control).isSelected());

        // Tapping the demo icon asks whether to leave demo mode; confirming goes back to network
        // control.
        click(R.id.iv_show_control_car_control); // 是否退出模拟演示
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        assertEquals("网络控制", text(R.id.tv_net_mode_control_car_control));
        click(R.id.tv_find_car_control_car_control);
        // The activate button of the no-device dialog jumps to the car list tab, which lists the
        // one car.
        dialogClick(R.id.button1_dialog_control_fragment_car_control); // 激活设备
        assertEquals(2, ((ViewPager) v(R.id.vp_control_car)).getCurrentItem());
        until(() -> ((ListView) v(R.id.lv_manage_frament)).getAdapter().getCount() == 1);
        // The car's stored lock and start fields still hold their defaults "1" and "0".
        assertEquals("1|0", car.get("isLock") + "|" + car.get("isStart")); // nothing reached the car
    }

    @Test
    public void borrowModeTurnsOnAndTheBorrowedCarIsReturned() {
        openOnCar();
        click(R.id.iv_borrow_car_mode_tooth_control_car_control);
        dialogClick(R.id.button3_dialog_control_fragment_car_control);
        until(() -> "2".equals(SpUtils.getString(app, "borrow_car", "1")));
        assertEquals(View.VISIBLE, v(R.id.tv_borrow_car_control_car).getVisibility());
        assertEquals(View.GONE, v(R.id.tb_layout_control_car).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.btn_borrow_car_return_tooth_control_car_control).getVisibility());

        click(R.id.btn_borrow_car_return_tooth_control_car_control);
        until(() -> "还车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", SpUtils.getString(app, "borrow_car", "2"));
        assertEquals(View.GONE, v(R.id.tv_borrow_car_control_car).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.tb_layout_control_car).getVisibility());
        assertEquals(View.GONE, v(R.id.btn_borrow_car_return_tooth_control_car_control).getVisibility());
    }

    @Test
    public void bluetoothToggleSwitchesBetweenBluetoothAndNetworkControl() {
        // A bound car: the control tab shows its Bluetooth toggle once these fields have been
        // loaded.
        Map<String, String> car = openOnCar("bluetoothName", "DS-CAR-01", "blueCarsig", "ABCD", "is_buletooth", "1");
        until(() -> v(R.id.iv_blue_tooth_control_car_control).getVisibility() == View.VISIBLE);
        // The manage tab's Bluetooth screen takes the shared Bluetooth listener over, then is left.
        Robolectric.buildActivity(BlueToothActivity.class, new Intent().putExtra("id", car.get("id"))).setup().pause().stop().destroy();
        // The singleton's adapter is enabled before the toggle starts a scan.
        shadowOf(BlueAdapter.getInstance().bluetoothAdapter).setEnabled(true);
        // The toggle switches to Bluetooth control, stores BLUETOOTH true and starts a BLE scan.
        click(R.id.iv_blue_tooth_control_car_control);
        assertEquals("蓝牙控制", text(R.id.tv_net_mode_control_car_control));
        assertTrue(SpUtils.getBoolean(app, "BLUETOOTH", false));
        BluetoothDevice device = CarControlTestHelper.found("DS-CAR-01").get(0);
        // Three seconds on the looper clock let the app open its GATT to the found device before
        // linkUp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CarControlTestHelper.linkUp(device);
        until(() -> "连接成功,可以发送指令".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.tv_find_car_control_car_control);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the command's dialog, not "正在连接蓝牙请稍等"
        // Toggling again drops Bluetooth control, returns to network control and stores BLUETOOTH
        // false.
        click(R.id.iv_blue_tooth_control_car_control);
        assertEquals("网络控制", text(R.id.tv_net_mode_control_car_control));
        assertEquals("断开蓝牙控制", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.getBoolean(app, "BLUETOOTH", true));
    }

    @Test
    public void firstRunNoticeOpensTheInstructions() {
        MyShare.get(app).putBoolean("notice", false);
        // The static flag lives on between tests, so it is reset to 0 for the notice dialog to
        // show.
        ControlCarFragment1.flag = 0;
        open();
        // The no-notice button opens the instructions and marks the notice as seen.
        dialogClick(R.id.btn_nonotice);
        assertEquals(InstructionsActivity.class.getName(), next());
        assertTrue(MyShare.get(app).getBoolean("notice"));
    }

    @Test
    public void anEndedServiceLeadsToRecharge() throws Exception {
        TestBackend.login("13900139000"); // the seed's 京A12345 of this member ran out in 2018
        open();
        until(() -> "京A12345".equals(text(R.id.tv_car_id_control_car_control)));
        // A command on a car whose service has ended shows the recharge dialog instead; its ensure
        // button opens RechargeActivity.
        click(R.id.tv_find_car_control_car_control);
        assertEquals("您的流量不足，请前往充值...", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txt_msg)).getText().toString());
        dialogClick(R.id.txt_ensure);
        assertEquals(RechargeActivity.class.getName(), next());
    }

    @Test
    public void afterTheFenceIsCancelledTheServiceTabSetsANewOne() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION); // else the control tab asks first
        // A car with a fence of distance 500 set.
        openOnCar("distance", "500", "is_fence", "1");
        until(() -> { // 围栏 opens once the service tab has the car's state
            // Clicks until a screen starts, as the fence entry starts nothing before the service
            // tab has the car's state.
            click(R.id.tv_car_pen_service_fragment_car_control);
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        Intent rail = shadowOf(host).getNextStartedActivity();
        CarRailActivity cancel = Robolectric.buildActivity(CarRailActivity.class, rail).setup().get();
        ((TextView) cancel.findViewById(R.id.btn_confirm_car_rail_activity)).performClick(); // 取消围栏
        until(cancel::isFinishing);
        // Handing RESULT_OK back to the host makes the service tab reload, after which the fence
        // screen is opened with an empty distance.
        shadowOf(host).receiveResult(rail, Activity.RESULT_OK, null);
        until(() -> {
            click(R.id.tv_car_pen_service_fragment_car_control);
            return shadowOf(host).getNextStartedActivity().getStringExtra("distance").isEmpty();
        });
    }

    @Test
    public void serviceTabShowsTheCarAndTheUserAndOpensItsScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The user's location is set on both contexts' location managers, with the current time so
        // it counts as recent.
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(39.95);
        me.setLongitude(116.45);
        me.setTime(System.currentTimeMillis());
        // The location client is made on AllUtils' context (the first Application of this test JVM).
        for (Context c : new Context[]{app, AllUtils.getInstance().mContext}) {
            shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, me);
        }
        openOnCar("distance", "500", "is_fence", "1");
        // Both texts come from the car's position and the user's location, with the prefixes
        // written once the answers are in.
        until(() -> text(R.id.tv_car_loaction_service_fragment_car_control).startsWith("汽车位置:")
                && text(R.id.tv_car_user_distance_service_fragment_car_control).startsWith("汽车距离您的距离： "));
        MapView map = (MapView) v(R.id.map_service_fragment_car_control);
        assertEquals("汽车位置", map.getMap().getMapScreenMarkers().get(0).getTitle());
        assertEquals(39.95, map.getMap().getMyLocation().getLatitude(), 1e-9);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) { // the geocoder's answer to a failed lookup
            // The geocode callback is called directly with a null result and the code 1804, which
            // shows the fallback text "获取不到汽车位置".
            if (f instanceof CarServiceFragment) ((CarServiceFragment) f).onRegeocodeSearched(null, 1804);
        }
        assertEquals("获取不到汽车位置", text(R.id.tv_car_loaction_service_fragment_car_control));

        // Each entry is a service-tab view id and the activity a click on it must start.
        Object[][] entries = {
                {R.id.tv_car_line_service_fragment_car_control, CarTrackActivity.class},
                {R.id.tv_car_pen_service_fragment_car_control, CarRailActivity.class},
                {R.id.tv_history_message_service_fragment_car_control, CarMessageActivity.class},
                {R.id.tv_key_service_fragment_car_control, BorrowCarActivity.class},
                {R.id.tv_pattern_lock_service_fragment_car_control, PatternLockActivity.class},
                {R.id.tv_repair_mode_service_fragment_car_control, RepairCarModeActivity.class},
                {R.id.tv_repair_mode_service_fragment_car_control_shuoming, InstructionsActivity.class}};
        for (Object[] e : entries) {
            click((Integer) e[0]);
            Intent i = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
            if (e[1] == CarTrackActivity.class) assertEquals("京A12345", i.getStringExtra("carNum"));
            // The fence screen gets the stored distance and the car's gps string.
            if (e[1] == CarRailActivity.class) assertEquals("500|39.908722,116.397499", i.getStringExtra("distance") + "|" + i.getStringExtra("gps"));
            // The repair screen gets mode "0" followed by the plate, matching the host's
            // mRepairMode checked below.
            if (e[1] == RepairCarModeActivity.class) assertEquals("0京A12345", i.getStringExtra("mode") + i.getStringExtra("carNum"));
        }
        assertEquals("0", host.mRepairMode);
    }
}
