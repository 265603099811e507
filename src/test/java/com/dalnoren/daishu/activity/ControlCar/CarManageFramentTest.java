/*
 * Tests the host's third pager page, the member's car list, together with ActivateCarActivity.
 * setUp seeds twelve cars C1 to C12, of which only C1 is active and default, shows page 2 and
 * waits for the first page of ten rows. Tests press views inside rows, drive the list's scroll
 * listener to load more, swap single backend handlers with backend.on and restore them with
 * CarControlEndpoints.register, and reload the list with pause() then resume(). The h900dp
 * qualifier gives a tall screen, so several rows are laid out at once.
 */
package com.dalnoren.daishu.activity.ControlCar;

import static com.dalnoren.daishu.activity.ControlCar.CarControlTestHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Activity.CarManager.CarDetailManagerActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.utils.MyShare;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.CarControlEndpoints;
import backend.Backend;

/** The host's 管理 tab (the member's cars) and the activation screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class CarManageFramentTest {

    private Backend backend;
    /**
     * The seeded car maps in order C1 to C12; they are the backend's own records, so changes to
     * them show up in the next reload.
     */
    private final List<Map<String, String>> cars = new ArrayList<>();
    private ActivityController<ControlCarControlActivity> controller;
    private ControlCarControlActivity host;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login();
        // With the notice already seen, the first-run notice dialog does not open over the host.
        MyShare.get(RuntimeEnvironment.getApplication()).putBoolean("notice", true);
        // Only i == 1 gives an active default car; the other eleven are inactive and not default.
        for (int i = 1; i <= 12; i++) cars.add(CarControlTestHelper.add(backend, "C" + i, i == 1, i == 1));
        controller = Robolectric.buildActivity(ControlCarControlActivity.class).setup();
        host = controller.get();
        ((ViewPager) host.findViewById(R.id.vp_control_car)).setCurrentItem(2);
        list = host.findViewById(R.id.lv_manage_frament);
        // The first page holds ten cars; more than three children means rows have been laid out
        // and can be clicked.
        until(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 3);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    private CarControlCarListBean.ResponseBean item(int i) {
        return (CarControlCarListBean.ResponseBean) list.getAdapter().getItem(i);
    }

    private View row(int i) {
        // Turns an adapter position into a child index by subtracting the first visible position;
        // a row that is off screen gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private void clickInRow(int i, int id) {
        row(i).findViewById(id).performClick();
    }

    private Intent next() {
        // Takes the next started activity off the shadow's queue, so each call returns the next
        // one in order.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void pagesLoadMoreAndRefreshStartsAgainAtPageOne() {
        assertEquals("京C1", ((TextView) row(0).findViewById(R.id.tv_car_number_item_list_manage_fragment_car_control)).getText().toString());
        assertEquals("已激活", ((TextView) row(0).findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control)).getText().toString());
        assertEquals("未激活", ((TextView) row(1).findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control)).getText().toString());
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // From now on every list request fails with "网络繁忙" until register() restores the normal
        // handlers.
        backend.on("KulalaMemberCar/getCarList", r -> Backend.fail("网络繁忙")); // page 2 fails once
        // first 0, ten visible, ten in total tells the listener the end is reached; the idle
        // scroll state then asks for page 2.
        scroll.onScroll(list, 0, 10, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
        CarControlEndpoints.register(backend);
        // With the handlers restored, another idle scroll state retries page 2 and brings in the
        // last two cars, for twelve in all.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> list.getAdapter().getCount() == 12);
        ((SuperRefreshLayout) host.findViewById(R.id.sr_car_manage_fragment)).setRefreshingLoad();
        until(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void setDefaultReloadsTheListWithTheNewDefault() {
        // Makes C2 the default; the list is then reloaded from the server, and C2 default with C1
        // not confirms the old default was cleared.
        clickInRow(1, R.id.tv_set_default_item_list_manage_fragment_car_control);
        until(() -> "设置默认车辆成功".equals(ShadowToast.getTextOfLatestToast())
                && list.getAdapter().getCount() == 10 && "1".equals(item(1).is_default));
        assertEquals("0", item(0).is_default);
    }

    @Test
    public void deleteRemovesAnInactiveCarAndRefusesAnActiveOne() {
        // Row 0 is the active C1, refused on the device without a request, so the toast is there
        // at once.
        clickInRow(0, R.id.tv_delete);
        assertEquals("车辆已经激活，不能删除！", ShadowToast.getTextOfLatestToast());
        // Deleting C3 at position 2 leaves nine rows with C4 moving up to position 2, and eleven
        // cars in the store.
        clickInRow(2, R.id.tv_delete);
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("C4", item(2).num);
        assertEquals(11, backend.list(backend.memberByPhone(TestBackend.PHONE), "cars").size());

        CountDownLatch answer = new CountDownLatch(1); // the next delete answers after two seconds
        // The handler thread blocks on the latch while the main looper's clock moves two seconds,
        // so the answer arrives late; it then removes the car by its id parameter as the normal
        // handler does.
        backend.on("KulalaMemberCar/delete", r -> {
            answer.await();
            backend.list(r.requireMember(), "cars").removeIf(c -> c.get("id").equals(r.param("id")));
            return Backend.okMsg("", null);
        });
        clickInRow(2, R.id.tv_delete);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        answer.countDown();
        until(() -> list.getAdapter().getCount() == 8 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete shows the server's message, and the list still holds eight cars a second
        // later.
        backend.on("KulalaMemberCar/delete", r -> Backend.fail("车辆不存在"));
        clickInRow(2, R.id.tv_delete);
        until(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    public void aCarWithoutActivationStateIsDeletedAndItsRowOpensNoOtherCar() {
        // A copy of C2 with no is_active key, served on page 1 after C1; every other page is
        // empty.
        Map<String, String> plain = new HashMap<>(cars.get(1));
        plain.remove("is_active");
        backend.on("KulalaMemberCar/getCarList", r -> "1".equals(r.param("page")) ? Arrays.asList(cars.get(0), plain) : new ArrayList<>());
        // pause() then resume() makes the tab load the list again.
        controller.pause().resume();
        until(() -> list.getAdapter().getCount() == 2 && item(1).is_active == null);
        // The view built for position 0 (the active C1) is passed back as convertView for position
        // 1, so the clicked view was rebound from a car to a car without activation state.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list); // car 1's row view, reused
        shadowOf(host).clearNextStartedActivities();
        recycled.findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control).performClick();
        // No screen opens for the reused row of the car without activation state.
        assertNull(next());
        // The car without activation state is not refused as active and is deleted.
        clickInRow(1, R.id.tv_delete);
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
    }

    @Test
    public void addBluetoothAndDetailOpenTheirScreens() {
        host.findViewById(R.id.iv_add_topbar_fragment_car_control).performClick();
        assertEquals(AddCarInfoActivity.class.getName(), next().getComponent().getClassName());
        // The active C1's Bluetooth entry opens BlueToothActivity with the car id.
        clickInRow(0, R.id.tv_bluetooth_item_list_manage_fragment_car_control);
        Intent blue = next();
        assertEquals(BlueToothActivity.class.getName(), blue.getComponent().getClassName());
        assertEquals(cars.get(0).get("id"), blue.getStringExtra("id"));
        // The inactive C2 gets a toast and no screen.
        clickInRow(1, R.id.tv_bluetooth_item_list_manage_fragment_car_control);
        assertEquals("请先激活车辆", ShadowToast.getTextOfLatestToast());
        clickInRow(0, R.id.tv_detail_item_list_manage_fragment_car_control);
        Intent detail = next();
        assertEquals(CarDetailManagerActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole list item as a Parcelable under "C_FLAG".
        assertEquals("C1", ((CarControlCarListBean.ResponseBean) detail.getParcelableExtra("C_FLAG")).num);
    }

    @Test
    public void aBoundCarsBluetoothOpensTheUnbindScreenWithItsKey() {
        cars.get(0).put("is_buletooth", "1"); // as the bind stored it
        cars.get(0).put("bluetoothName", "DS-CAR-01");
        cars.get(0).put("blueCarsig", "ABCD");
        // Reload so the list holds the bound fields just stored.
        controller.pause().resume();
        until(() -> "1".equals(item(0).is_buletooth));
        // A view built fresh from the adapter shows the reloaded item even if the list has not
        // redrawn yet.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control).performClick();
        assertEquals("蓝牙已绑定", ShadowToast.getTextOfLatestToast());
        Intent blue = next();
        // Opening the started intent as it is shows the screen in unbind mode with the name and
        // key taken from the list item.
        BlueToothActivity a = Robolectric.buildActivity(BlueToothActivity.class, blue).setup().get();
        assertEquals("解绑", ((TextView) a.findViewById(R.id.btn_bind_blue_tooth_blue_tooth_activity)).getText().toString());
        assertEquals(cars.get(0).get("id") + " DS-CAR-01 ABCD", blue.getStringExtra("id") + " " + a.mBlueToothName + " " + a.mBlueSig);

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_detail_item_list_manage_fragment_car_control).performClick();
        // Writing the intent to a Parcel and reading it back checks that the bean, including its
        // nested Bluetooth name, survives parceling.
        Parcel sent = Parcel.obtain(); // the detail's intent as it crosses to the system and back
        next().writeToParcel(sent, 0);
        sent.setDataPosition(0);
        Intent detail = Intent.CREATOR.createFromParcel(sent);
        // The custom Parcelable extra needs the app's class loader to be read back.
        detail.setExtrasClassLoader(CarControlCarListBean.class.getClassLoader());
        assertEquals("DS-CAR-01", ((CarControlCarListBean.ResponseBean) detail.getParcelableExtra("C_FLAG")).buletooth.bluetoothName);
    }

    @Test
    public void activateCarActivatesItAndTheListThenShowsItActive() {
        clickInRow(1, R.id.tv_actiate_item_list_manage_fragment_car_control);
        Intent open = next();
        assertEquals(cars.get(1).get("id"), open.getStringExtra("id"));
        // getBooleanExtra defaults to true here, so a false result proves the intent carries
        // isActivate false.
        assertFalse(open.getBooleanExtra("isActivate", true));
        ActivateCarActivity a = Robolectric.buildActivity(ActivateCarActivity.class, open).setup().get();
        assertEquals("未激活", ((TextView) a.findViewById(R.id.tv_state_activate_car)).getText().toString());
        // Activating sends the request; the screen finishes once the answer comes in.
        a.findViewById(R.id.btn_activate_activate_car).performClick();
        until(a::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());

        // Reloading picks up the activation stored on the server; the row text is checked
        // separately since it updates only after the row is bound.
        controller.pause().resume();
        until(() -> list.getAdapter().getCount() == 10 && "1".equals(item(1).is_active));
        until(() -> "已激活".equals(((TextView) row(1).findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control)).getText().toString()));
    }
}
