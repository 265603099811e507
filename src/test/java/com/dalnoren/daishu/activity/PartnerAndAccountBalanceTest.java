/*
 * Robolectric tests that drive the city partner's dashboard, menu, install-place, sales,
 * withdrawal, bill and store screens, and the member's account balance screen, against a backend
 * that each test gets fresh and stops in stop(). Screens load their data asynchronously, so each
 * test waits with idleUntil before reading views. opens() clicks a view and names the screen that
 * click starts. failOnce() wraps the path's current handler so only its first page-2 request
 * fails, and loadMoreUntil() keeps scrolling to the list's end until the retried page arrives.
 * record() builds the JSON rows that are added to the backend's data before
 * BookingPartnerEndpoints.register is called.
 */
package com.dalnoren.daishu.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.partner.BillManagerActivity;
import com.dalnoren.daishu.activity.partner.CarControlInstallActivity;
import com.dalnoren.daishu.activity.partner.CityPartnerActivity;
import com.dalnoren.daishu.activity.partner.CityPartnerMainActivity;
import com.dalnoren.daishu.activity.partner.InstallStoreOrderListActivity;
import com.dalnoren.daishu.activity.partner.PartnerStoreActivity;
import com.dalnoren.daishu.activity.partner.TiXianHistoryActivity;
import com.dalnoren.daishu.activity.usercenter.AccountBalanceActivity;
import com.dalnoren.daishu.data.Global;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BookingPartnerEndpoints;
import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static com.dalnoren.daishu.activity.ScreenHelp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The city partner's screens and the member's account balance. */
@RunWith(RobolectricTestRunner.class)
public class PartnerAndAccountBalanceTest {

    /**
     * JUnit makes a new instance for each test, so this initializer starts one backend per test,
     * and stop() ends it.
     */
    private final Backend backend = TestBackend.start();

    @After
    public void stop() {
        backend.stop();
    }

    /** Clicks the view and returns the class and extra "mType"/"url" of the screen it starts. */
    private static String opens(Activity a, int id) {
        ScreenHelp.click(a.findViewById(id));
        Intent i = shadowOf(a).getNextStartedActivity();
        // "mType" wins over "url", and a screen started with neither gets no suffix, e.g.
        // "TiXianHistoryActivity 2" or just "BillManagerActivity".
        String extra = i.hasExtra("mType") ? " " + i.getStringExtra("mType") : i.hasExtra("url") ? " " + i.getStringExtra("url") : "";
        // The greedy pattern removes everything up to the last dot, so a short name such as
        // ".activity.partner.BillManagerActivity" becomes "BillManagerActivity".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + extra;
    }

    @Test
    public void partnerDashboardShowsTheBalanceAndOpensItsPages() throws Exception {
        ScreenHelp.login(ScreenHelp.PARTNER);
        Global.H5Map.put("agent_tixian", "http://app.example/h5/agent_tixian");
        CityPartnerMainActivity a = Robolectric.buildActivity(CityPartnerMainActivity.class).setup().get();
        // The balance arrives by a request, so the test waits for it before reading the other
        // fields.
        idleUntil(() -> text(a, R.id.tv_tixian_city_partner_main_activity).equals("105.0"));
        assertEquals("累计收益：205.0元", text(a, R.id.tv_leijishouyi_city_partner_main_activity));
        // The backend counts the partner's visits, and one dashboard open must leave that count at
        // one.
        assertEquals("1", backend.memberByPhone(ScreenHelp.PARTNER).more.get("visits"));
        assertEquals("WebActivity http://app.example/h5/agent_tixian", opens(a, R.id.btn_tixian_city_partner_main_activity));
        assertEquals("PartnerStoreActivity", opens(a, R.id.tv_store_guanli_city_partner_main_activity));
        assertEquals("BillManagerActivity", opens(a, R.id.tv_zhangdan_guanli_city_partner_main_activity));
        assertEquals("TiXianHistoryActivity 2", opens(a, R.id.tv_tixian_mingxi_city_partner_main_activity));
        assertEquals("CarControlInstallActivity", opens(a, R.id.tv_install_store_city_partner_main_activity));

        CityPartnerActivity menu = Robolectric.buildActivity(CityPartnerActivity.class).setup().get();
        assertEquals("CarControlInstallActivity", opens(menu, R.id.tv_install_place_city_partner));
        assertEquals("PartnerStoreActivity", opens(menu, R.id.tv_store_city_partner));
    }

    @Test
    public void partnerDashboardUnitFollowsTheBalanceAfterARestart() throws Exception {
        ScreenHelp.login(ScreenHelp.PARTNER);
        AtomicInteger calls = new AtomicInteger();
        // The first answer gets 25000.00 and every later one 8000.00, so the two loads can be told
        // apart.
        backend.on("Member/getAgentEarn", r -> {
            Map<String, String> earn = new LinkedHashMap<>();
            earn.put("history_price", "30000.00");
            earn.put("price", calls.getAndIncrement() == 0 ? "25000.00" : "8000.00");
            return earn;
        });
        ActivityController<CityPartnerMainActivity> c = Robolectric.buildActivity(CityPartnerMainActivity.class).setup();
        CityPartnerMainActivity a = c.get();
        // 25000.00 is shown as 2.5 with the unit switched to 万元; 8000.00 after the restart stays
        // 8000.0 in 元.
        idleUntil(() -> text(a, R.id.tv_tixian_city_partner_main_activity).equals("2.5"));
        assertEquals("（单位：万元）", text(a, R.id.tv_danwei_city_partner_main_activity));
        // A full pause-to-resume cycle makes the screen ask for the balance again, which is the
        // second call and so returns 8000.00.
        c.pause().stop().restart().start().resume();
        idleUntil(() -> text(a, R.id.tv_tixian_city_partner_main_activity).equals("8000.0"));
        assertEquals("（单位：元）", text(a, R.id.tv_danwei_city_partner_main_activity));
    }

    @Test
    public void installPlacesAndSalesLoadAFailedPageAgain() throws Exception {
        ScreenHelp.login(ScreenHelp.PARTNER);
        JsonArray sales = backend.data().getAsJsonObject("bookingsPartners").getAsJsonArray("sales");
        // Five sales rows for store 506, with order numbers ending 0 to 4.
        for (int i = 0; i < 5; i++) sales.add(record("storeid", "506", "ordersn", "KS2024030100" + i, "paytime", "1709251200"));
        BookingPartnerEndpoints.register(backend);
        // failOnce wraps whatever handler the path has when it is called, so it has to come after
        // register.
        failOnce("Partner/getStoreList");
        failOnce("Store/getAgentSaleHistory");
        CarControlInstallActivity a = Robolectric.buildActivity(CarControlInstallActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview_car_control_install_activity);
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        // Seven rows means five on the first page and two more on page 2, reached only after the
        // failed page-2 request is asked for again.
        loadMoreUntil(lv, 7);

        InstallStoreOrderListActivity s = Robolectric.buildActivity(InstallStoreOrderListActivity.class,
                new Intent().putExtra("id", "506")).setup().get();
        ListView rows = s.findViewById(R.id.listview_install_store_order_list_activity);
        idleUntil(() -> rows.getAdapter().getCount() == 5);
        // Six rows means five on the first page and one more after the retried page 2.
        loadMoreUntil(rows, 6);
    }

    @Test
    public void withdrawalTabsLoadAFailedPageAgain() throws Exception {
        ScreenHelp.login(ScreenHelp.PARTNER);
        JsonArray deposits = backend.data().getAsJsonObject("bookingsPartners").getAsJsonArray("deposits");
        // Status i % 3 spreads the 18 rows six to each of the values 0, 1 and 2.
        for (int i = 0; i < 18; i++) deposits.add(record("userid", "2", "type", "2", "status", "" + i % 3, "price", "10.00", "ordersn", "TX202403010" + i));
        BookingPartnerEndpoints.register(backend);
        TiXianHistoryActivity t = Robolectric.buildActivity(TiXianHistoryActivity.class,
                new Intent().putExtra("mType", "2")).setup().get();
        int[] lists = {R.id.listview_tab1_partner_store_activity, R.id.listview_tab2_partner_store_activity, R.id.listview_tab3_partner_store_activity};
        View[] tabs = {t.mTab1View, t.mTab2View, t.mTab3View};
        for (int i = 0; i < 3; i++) {
            ((TabLayout) t.findViewById(R.id.tb_layout_partner_store)).getTabAt(i).select();
            ListView lv = tabs[i].findViewById(lists[i]);
            idleUntil(() -> lv.getAdapter().getCount() == 5);
            // This is set only after the first page has arrived, so only this tab's page-2 request
            // fails; it wraps the previous tab's wrapper, whose flag is already spent.
            failOnce("Deposit/agentList");
            // The totals 7, 7 and 6 are six added rows per tab on top of the seed's one row on
            // tabs one and two and none on tab three, as withdrawalsBillsAndStoresByTab shows.
            loadMoreUntil(lv, i == 2 ? 6 : 7);
        }
    }

    @Test
    public void installPlacesByPageOpenAPlacesSaleHistory() throws Exception {
        ScreenHelp.login(ScreenHelp.PARTNER);
        CarControlInstallActivity a = Robolectric.buildActivity(CarControlInstallActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview_car_control_install_activity);
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        ScreenHelp.loadMore(lv);
        idleUntil(() -> lv.getAdapter().getCount() == 7);
        // Position 5 is the first row of the second page, which the seed gives to store 506.
        lv.performItemClick(null, 5, 5);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("506", next.getStringExtra("id"));

        InstallStoreOrderListActivity sales = Robolectric.buildActivity(InstallStoreOrderListActivity.class, next).setup().get();
        assertEquals(2131297254, R.id.rl_topbar_manage_fragment_car_control);
        assertEquals("安装点详情", text(sales, R.id.tv_title_topbar_fragment_car_control));
        idleUntil(() -> ScreenHelp.rows(sales, R.id.listview_install_store_order_list_activity) == 1);
        assertEquals("KS20240210003", ScreenHelp.row(sales.findViewById(R.id.listview_install_store_order_list_activity), 0, "ordersn"));
        ScreenHelp.click(sales.findViewById(R.id.iv_return_topbar_fragment_car_control));
        // The back arrow must finish the sales screen.
        assertEquals(true, sales.isFinishing());
    }

    @Test
    public void withdrawalsBillsAndStoresByTab() throws Exception {
        ScreenHelp.login(ScreenHelp.PARTNER);
        TiXianHistoryActivity t = Robolectric.buildActivity(TiXianHistoryActivity.class,
                new Intent().putExtra("mType", "2")).setup().get();
        ListView ok = t.mTab1View.findViewById(R.id.listview_tab1_partner_store_activity);
        ListView failed = t.mTab2View.findViewById(R.id.listview_tab2_partner_store_activity);
        // Both tabs load on their own requests, so the wait covers both lists.
        idleUntil(() -> ok.getAdapter().getCount() == 1 && failed.getAdapter().getCount() == 1);
        assertEquals("提现成功", ScreenHelp.row(ok, 0, "status"));
        assertEquals("TX20240210004", ScreenHelp.row(failed, 0, "ordersn"));
        // The seed has no rows for the third tab, so it is checked without waiting.
        assertEquals(0, ((ListView) t.mTab3View.findViewById(R.id.listview_tab3_partner_store_activity)).getAdapter().getCount());

        BillManagerActivity bills = Robolectric.buildActivity(BillManagerActivity.class).setup().get();
        assertEquals("账单管理", text(bills, R.id.tv_title_topbar_fragment_car_control));
        // countOf gives -1 while a tab's list is not yet found, which keeps the wait going instead
        // of failing.
        idleUntil(() -> countOf(bills, 0) == 2 && countOf(bills, 1) == 1);
        PartnerStoreActivity stores = Robolectric.buildActivity(PartnerStoreActivity.class).setup().get();
        idleUntil(() -> countOf(stores, 0) == 4 && countOf(stores, 1) == 3);
    }

    @Test
    public void accountBalanceShowsTheBalanceAndOpensItsPages() throws Exception {
        // A plain member, not the partner, is logged in for the balance screen.
        TestBackend.login();
        Global.H5Map.put("user_tixian", "http://app.example/h5/user_tixian");
        Global.H5Map.put("agent_setting", "http://app.example/h5/agent_setting");
        AccountBalanceActivity a = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        idleUntil(() -> text(a, R.id.tv_leijishouyi_money_account_balance_activity).equals("435.50"));
        assertEquals("0.00", text(a, R.id.tv_tixian_account_balance_activity));
        assertEquals("WebActivity http://app.example/h5/user_tixian", opens(a, R.id.btn_tixian_account_balance_activity));
        assertEquals("WebActivity http://app.example/h5/agent_setting", opens(a, R.id.iv_modify_topbar_fragment_car_control));
        assertEquals("RecommendMoneyActivity", opens(a, R.id.tv_shouyimingxi_account_balance_activity));
        assertEquals("TiXianHistoryActivity 1", opens(a, R.id.tv_tixianjilu_account_balance_activity));
    }

    private static JsonObject record(String... fields) {
        JsonObject o = new JsonObject();
        // Arguments are read as key/value pairs: record("storeid", "506") gives {"storeid":"506"}.
        // An odd count throws on the last key.
        for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], fields[i + 1]);
        return o;
    }

    /** The first request on the path for page 2 fails; the stand-in answers the rest. */
    private void failOnce(String path) {
        // The handler is captured before it is replaced, so the wrapper can pass every other
        // request on to it.
        Backend.Handler h = TestBackend.handler(backend, path);
        AtomicBoolean failed = new AtomicBoolean();
        // Only a request with page "2" can fail, and the flag lets only the first such request
        // fail; a missing page param fails the equals check and goes to h.
        backend.on(path, r -> "2".equals(r.param("page")) && !failed.getAndSet(true) ? Backend.fail("网络繁忙") : h.handle(r));
    }

    /** Scrolls to the list's end again and again, as a user whose load failed does, until it has n rows. */
    private static void loadMoreUntil(ListView lv, int n) {
        // A failed page leaves the count unchanged, so the next check scrolls to the end again and
        // the page is asked for once more.
        idleUntil(() -> {
            if (lv.getAdapter().getCount() == n) return true;
            ScreenHelp.loadMore(lv);
            return false;
        });
    }

    /** Rows on the tab page (0..) of the store or bill screen. */
    private static int countOf(Activity a, int page) {
        // The store and bill screens have two tabs, so page is 0 or 1.
        int[] lists = {R.id.listview_tab1_partner_store_activity, R.id.listview_tab2_partner_store_activity};
        ListView lv = a.findViewById(lists[page]);
        return lv == null ? -1 : lv.getAdapter().getCount();
    }
}
