/*
 * Drives the booking screens end to end under Robolectric against a local test backend: a booking
 * is made on YuyueActivity, with car, time and a shop picked through YyShopActivity, and is then
 * read back in YuYueListActivity, whose tabs, paging, cancel, detail and pay actions are checked
 * too. Each test builds activities with setup(), acts on their views, and waits with idleUntil for
 * asynchronous answers to land. Results between two activities are carried by hand: the started
 * intent is taken from the shadow and the result is fed back with receiveResult. Tests edit the
 * backend's lists or replace its handlers mid-test to steer what the screens load.
 */
package com.dalnoren.daishu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.view.SuperRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.CarScreenEndpoints;
import backend.Backend;
import backend.Member;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static com.dalnoren.daishu.activity.ScreenHelp.rows;
import static com.dalnoren.daishu.activity.ScreenHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a service (YuyueActivity, YyShopActivity) and the booking list (YuYueListActivity). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own backend, started here
     * and stopped in stop().
     */
    private final Backend backend = TestBackend.start();

    @After
    public void stop() {
        // Runs after each test, passed or failed, so no backend outlives its test.
        backend.stop();
    }

    @Test
    public void booksAServiceWithCarTimeAndShopThenListsIt() throws Exception {
        // Logged in before the activity is built, since setup() runs onCreate through onResume and
        // the screen's first loads start there.
        TestBackend.login();
        YuyueActivity a = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        // No car yet: the add-car screen opens; a car added there shows once it returns 2000.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null && text(a, R.id.shopname).length() > 0);
        assertEquals("汽车美容", text(a, R.id.txt_type));
        // Taking the recorded intent removes it from the shadow's queue, so the shop-picker intent
        // is the next one found later.
        ShadowActivity.IntentForResult addCar = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddCarInfoActivity.class.getName(), addCar.intent.getComponent().getClassName());
        Member m = backend.memberByPhone(TestBackend.PHONE);
        Map<String, String> car = CarScreenEndpoints.newCar(backend, m);
        car.put("prov_key", "京");
        car.put("num", "A12345");
        // The car goes straight into the member's cars list, as if the add-car screen had saved
        // it, so the reload after the result finds it.
        backend.list(m, "cars").add(car);
        // receiveResult matches the intent to its request code and calls onActivityResult with
        // code 2000 and no data.
        shadowOf(a).receiveResult(addCar.intent, 2000, null);
        // mIdMap turning non-null marks the cars as loaded again; the car chooser is opened only
        // after that.
        idleUntil(() -> a.mIdMap != null);
        a.findViewById(R.id.choosecar).performClick();
        // The car chooser is a PopupWindow, read as the latest one the application showed; its row
        // 0 is the car just added.
        PopupWindow cars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) cars.getContentView().findViewById(R.id.carinfo_listview)).performItemClick(null, 0, 0);
        // Province key and number are joined: "京" + "A12345" gives the text shown.
        assertEquals("京A12345", text(a, R.id.car_info));

        a.findViewById(R.id.choosetime).performClick();
        // The positive button accepts the picker's preset value; idling the main looper then runs
        // what the click posted before the text is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the shape is fixed: a four-digit year, then two-digit month, day, hour and minute.
        assertTrue(text(a, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        a.findViewById(R.id.shop_rel).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is built from the very intent the booking screen started, so it gets the same
        // extras.
        YyShopActivity shops = Robolectric.buildActivity(YyShopActivity.class, pick.intent).setup().get();
        idleUntil(() -> rows(shops, R.id.lv_recommend_activity) > 0);
        ((ListView) shops.findViewById(R.id.lv_recommend_activity)).performItemClick(null, 1, 1);
        assertTrue(shops.isFinishing());
        // Robolectric does not carry a result between two separately built activities, so the
        // picker's code and intent are handed back by hand.
        shadowOf(a).receiveResult(pick.intent, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        assertEquals("袋鼠养护(望京店)", text(a, R.id.shopname));

        ((EditText) a.findViewById(R.id.edt_name)).setText("袋鼠车主");
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13800138000");
        a.findViewById(R.id.suer_btn).performClick();
        // With name and phone set but no remark the form is refused, so the remark counts as
        // required.
        assertEquals("请填写所有信息后再次预约~！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_beizhu)).setText("打蜡");
        a.findViewById(R.id.suer_btn).performClick();
        // A successful booking finishes the screen; the toast is read only once that has happened.
        idleUntil(a::isFinishing);
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());

        YuYueListActivity list = Robolectric.buildActivity(YuYueListActivity.class).setup().get();
        // Two rows: the booking just made and what the list already held; the new one comes first.
        idleUntil(() -> rows(list, R.id.lv_recommend_activity) == 2);
        ListView lv = list.findViewById(R.id.lv_recommend_activity);
        assertEquals("袋鼠养护(望京店)", ScreenHelp.row(lv, 0, "storename"));
        assertEquals("打蜡", ScreenHelp.row(lv, 0, "content"));
    }

    @Test
    public void listsBookingsByTabAndPageCancelsOpensDetailAndPay() throws Exception {
        TestBackend.login();
        // The pay action builds its link from this H5Map base; the last assertion expects the base
        // followed by "/802".
        Global.H5Map.put("buy_bespeak", "http://app.example/h5/buy_bespeak");
        YuYueListActivity a = Robolectric.buildActivity(YuYueListActivity.class,
                new Intent().putExtra("C_FLAG", "0")).setup().get();
        ListView lv = a.findViewById(R.id.lv_recommend_activity);
        // The first page holds one row.
        idleUntil(() -> lv.getChildCount() == 1);
        ScreenHelp.loadMore(lv);
        // Asking for the next page gets an empty answer: a toast and no rows added.
        idleUntil(() -> "暂无预约清单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lv.getAdapter().getCount());

        lv.getChildAt(0).findViewById(R.id.type_icon).performClick();
        ScreenHelp.ensure();
        // showedToast looks at every toast shown, not only the latest, so the check holds even if
        // another toast follows; the cancelled row leaves the adapter.
        idleUntil(() -> ShadowToast.showedToast("取消成功") && lv.getAdapter().getCount() == 0);

        // On tab index 3 the one row, id 703, opens the detail screen when its icon is tapped.
        tab(a, 3);
        idleUntil(() -> lv.getChildCount() == 1 && "703".equals(ScreenHelp.row(lv, 0, "id")));
        lv.getChildAt(0).findViewById(R.id.type_icon).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The detail screen is built from the intent the list started, so it sees whatever the
        // list put in it.
        YuYueDetailActivity d = Robolectric.buildActivity(YuYueDetailActivity.class, detail).setup().get();
        idleUntil(() -> "订单已完成".equals(text(d, R.id.txt_status)));
        assertEquals("订单号:DD20240110003", text(d, R.id.order_sn));

        tab(a, 2);
        // On tab 2 the same icon opens a web page instead, and the list finishes itself after
        // starting it.
        idleUntil(() -> lv.getChildCount() == 1 && "702".equals(ScreenHelp.row(lv, 0, "id")));
        lv.getChildAt(0).findViewById(R.id.type_icon).performClick();
        assertEquals("http://app.example/h5/buy_bespeak/802", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aServiceTypeNoShopNearbyOffersDropsTheShopShownBefore() throws Exception {
        // Logged in and given a car before the screen is built, so no add-car screen opens this
        // time.
        TestBackend.login();
        Member m = backend.memberByPhone(TestBackend.PHONE);
        Map<String, String> car = CarScreenEndpoints.newCar(backend, m);
        car.put("prov_key", "京");
        car.put("num", "A12345");
        backend.list(m, "cars").add(car);
        YuyueActivity a = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        idleUntil(() -> a.mIdMap != null && text(a, R.id.shopname).length() > 0);
        // The service-type chooser is the popup the screen shows on its own at start.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No shop nearby offers 汽车改装.
        backend.on("store/getlist", r -> new ArrayList<>());
        ((ViewGroup) types.getContentView()).getChildAt(3).performClick();
        idleUntil(() -> "附近没有相应商铺".equals(ShadowToast.getTextOfLatestToast()));
        // The shop found for the first type is cleared, not left on screen.
        assertEquals("", text(a, R.id.shopname));

        a.findViewById(R.id.choosecar).performClick();
        PopupWindow cars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) cars.getContentView().findViewById(R.id.carinfo_listview)).performItemClick(null, 0, 0);
        a.findViewById(R.id.choosetime).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.edt_name)).setText("袋鼠车主");
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13800138000");
        ((EditText) a.findViewById(R.id.edt_beizhu)).setText("改装");
        a.findViewById(R.id.suer_btn).performClick();
        // With every other field filled, sending is refused for want of a shop, so the cleared
        // shop is gone from the form too.
        assertEquals("请选择要预约的商铺~！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksAShopOfALaterPageAndAsksAFailedPageAgain() {
        // No login here: the shop picker is given only the service id extra.
        YyShopActivity a = Robolectric.buildActivity(YyShopActivity.class, new Intent().putExtra("serid", "1")).setup().get();
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        // The first page gives five shops, the next one more, and the third is empty and brings
        // the no-shop toast.
        idleUntil(() -> rows(a, R.id.lv_recommend_activity) == 5);
        a.onLoadmore(refresh);
        idleUntil(() -> rows(a, R.id.lv_recommend_activity) == 6);
        a.onLoadmore(refresh);
        idleUntil(() -> "附近没有相应商铺".equals(ShadowToast.getTextOfLatestToast()));
        // pages collects the page parameter of the store/getlist requests made from here; the
        // first of them fails, as the busy toast shows.
        List<String> pages = ScreenHelp.failAndRecordPages(backend, "store/getlist");
        a.onLoadmore(refresh);
        idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        a.onLoadmore(refresh);
        idleUntil(() -> pages.size() == 2);
        // The request after the failure asked the same page, so a failed page is asked again
        // rather than skipped.
        assertEquals(pages.get(0), pages.get(1));

        ((ListView) a.findViewById(R.id.lv_recommend_activity)).performItemClick(null, 5, 5);
        // Row 5 is the one shop of the second page; its id goes back in the result intent.
        assertEquals("512", shadowOf(a).getResultIntent().getStringExtra("shop_id"));
    }

    @Test
    public void dropsAStaleTabAnswerAndEndsAFailedLoadThatAsksThePageAgain() throws Exception {
        TestBackend.login();
        List<Map<String, String>> bookings = backend.list("bookings");
        // Four copies of booking 1 with fresh ids join the list, so tab 1 shows five rows, 701
        // first.
        for (int i = 0; i < 4; i++) {
            Map<String, String> accepted = new HashMap<>(bookings.get(1));
            accepted.put("id", backend.nextId());
            bookings.add(accepted);
        }
        YuYueListActivity a = Robolectric.buildActivity(YuYueListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_recommend_activity);
        // The default tab, 未接单, holds one booking, 705.
        idleUntil(() -> lv.getChildCount() == 1 && "705".equals(ScreenHelp.row(lv, 0, "id")));
        tab(a, 1);
        idleUntil(() -> lv.getChildCount() > 0 && lv.getAdapter().getCount() == 5 && "701".equals(ScreenHelp.row(lv, 0, "id")));
        // Scrolled-off 已接单 rows leave their views for reuse; the 待付款 answer is still on its
        // way when the user switches back to 未接单.
        lv.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        tab(a, 2);
        tab(a, 0);
        // Half a second of idling lets the 待付款 answer arrive late; it must not replace tab 0's
        // list.
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> lv.getChildCount() >= 1 && System.currentTimeMillis() > settled);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("705", ScreenHelp.row(lv, 0, "id"));
        // The row's icon is visible, so a view reused from a 已接单 row does not keep that tab's
        // look.
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.type_icon).getVisibility());

        List<String> pages = ScreenHelp.failAndRecordPages(backend, "Bespeak/get_bespeak_list");
        ScreenHelp.loadMore(lv);
        idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        ScreenHelp.loadMore(lv);
        idleUntil(() -> pages.size() == 2);
        // Both requests asked page 2: the failed page is asked again, not skipped.
        assertEquals(Arrays.asList("2", "2"), pages);

        // With the backend stopped the refresh cannot connect; it must still end, so the indicator
        // stops.
        backend.stop();
        SuperRefreshLayout sr = a.findViewById(R.id.sr_recommend_activity);
        sr.setRefreshingLoad();
        idleUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sr.isRefreshing());
    }

    private static void tab(YuYueListActivity a, int index) {
        // A TabLayout's first child holds one view per tab in order; clicking one selects that tab
        // as a tap would.
        TabLayout tabs = a.findViewById(R.id.circle_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }
}
