/*
 * Walks the car shop screens against the in-process backend, which each test instance starts and
 * stops. It covers the home list and its city change, the paged car grid with tabs, refresh, end
 * of paging and a failing page, the instalment plans, the web page's link handling, and the shop
 * list. A row is checked by asking the adapter to bind a view afresh and then reading or tapping
 * its children. Started activities are read from the Robolectric shadow, and a screen that returns
 * a result is built from the very intent its caller started. Waits go through idleUntil, which
 * runs the main looper until the backend's answers have reached the screen.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.uitl.UrlConstant;
import com.dalnoren.daishu.AddressUtil.LocationActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.DriveRouteActivity;
import com.dalnoren.daishu.bean.RepairStoreBean;
import com.amap.api.maps.MapView;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

import static com.dalnoren.daishu.New.Activity.ScreenHelp.pullDown;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.rows;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.scrollTo;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.text;
import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The car shop: home, car list, instalment plans, web pages, shops and the route to a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarTest {

    private final Backend backend = TestBackend.start();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        backend.stop();
    }

    /** Row position of an AdapterView, bound afresh, for tapping its views. */
    private static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter inflate a new row. That view is not attached to the
        // list, but the click listeners the adapter sets on it still fire on performClick.
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void shopHomeShowsTheCityCarsOpensListsAndCarPagesAndChangesCity() {
        Intent in = new Intent(ctx, ShopCarMainActivity.class).putExtra("city", "北京")
                .putExtra("latitude", "39.9").putExtra("longtitude", "116.4");
        ShopCarMainActivity a = Robolectric.buildActivity(ShopCarMainActivity.class, in).setup().get();
        idleUntil(() -> rows(a, R.id.list) == 4);
        ListView list = a.findViewById(R.id.list);
        View deals = row(list, 0);
        assertEquals("大众 帕萨特 2018款 330TSI 18.9万", rowText(deals, R.id.txt_carname) + " " + rowText(deals, R.id.txt_carpay));
        assertEquals("首付:9800", rowText(row(list, 1), R.id.txt_carpay));

        deals.findViewById(R.id.lly_back2).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopCarWebAcitivity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConstant.CARYIKOUJIAURL + "/id/2.html 一口价 goods/2", web.getStringExtra("C_FLAG") + " "
                + web.getStringExtra("C_FLAG_TITLE") + " " + web.getStringExtra("C_FLAG2"));
        deals.findViewById(R.id.frame_title).performClick();
        Intent cars = shadowOf(a).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName() + " 2", cars.getComponent().getClassName() + " " + cars.getStringExtra("C_FLAG"));

        a.findViewById(R.id.txt_area).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The city picker is built from the intent the home screen started for result. Tapping its
        // row 1 sets the result, which is handed back. The home screen then reloads for the new
        // city: the first row's car changes and the area reads 上海.
        LocationActivity cities = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        ((ListView) cities.findViewById(R.id.list_city)).performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        idleUntil(() -> rowText(row(list, 0), R.id.txt_carname).equals("大众 高尔夫 2018款 1.4T"));
        assertEquals("上海", text(a, R.id.txt_area));
    }

    @Test
    public void carListPagesThroughTheTabs() {
        Intent in = new Intent(ctx, CarListActivity.class).putExtra("C_FLAG", "5");
        CarListActivity c = Robolectric.buildActivity(CarListActivity.class, in).setup().get();
        idleUntil(() -> rows(c, R.id.grid) == 4);
        SmartRefreshLayout refresh = c.findViewById(R.id.refresh);
        c.onLoadmore(refresh);
        idleUntil(() -> rows(c, R.id.grid) == 8);
        AdapterView<?> all = c.findViewById(R.id.grid); // 全系车型: each car's own price text
        assertEquals("18.9万 首付:9800 月供:2380元", rowText(row(all, 0), R.id.txt_price) + " " + rowText(row(all, 4), R.id.txt_price));
        c.onLoadmore(refresh);
        idleUntil(() -> rows(c, R.id.grid) == 9);
        c.onLoadmore(refresh);
        idleUntil(() -> "没有更多了哦~~".equals(ShadowToast.getTextOfLatestToast()));

        TabLayout tabs = c.findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idleUntil(() -> rows(c, R.id.grid) == 3);
        AdapterView<?> grid = c.findViewById(R.id.grid);
        View first = row(grid, 0);
        assertEquals("丰田 卡罗拉 2018款 1.2T 首付:9800 月供:2380元", rowText(first, R.id.txt_title) + " " + rowText(first, R.id.txt_price));
        first.findViewById(R.id.lly_click).performClick();
        Intent web = shadowOf(c).getNextStartedActivity();
        assertEquals(UrlConstant.CARFENQIURL + "/id/5.html", web.getStringExtra("C_FLAG"));
    }

    @Test
    public void carListPagesAgainAfterARefreshOrATabSwitchEndedPagingAndRetriesAFailedPage() {
        // With C_FLAG "3", the first page of 3 rows is the whole list. Scrolling to the last row
        // asks for page 2, gets nothing, and shows one toast.
        Intent in = new Intent(ctx, CarListActivity.class).putExtra("C_FLAG", "3");
        CarListActivity c = Robolectric.buildActivity(CarListActivity.class, in).setup().get();
        idleUntil(() -> rows(c, R.id.grid) == 3);
        AbsListView grid = c.findViewById(R.id.grid);
        scrollTo(grid, grid.getCount() - 1);
        idleUntil(() -> ShadowToast.shownToastCount() == 1); // 没有更多了哦~~
        scrollTo(grid, 0);
        // The pull-down refresh must reopen paging. The second toast proves page 2 was asked for
        // again rather than skipped.
        pullDown(c.findViewById(R.id.refresh));
        scrollTo(grid, grid.getCount() - 1);
        idleUntil(() -> ShadowToast.shownToastCount() == 2); // page 2 asked for again

        scrollTo(grid, 0);
        TabLayout tabs = c.findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        idleUntil(() -> rows(c, R.id.grid) == 4);
        scrollTo(grid, grid.getCount() - 1);
        idleUntil(() -> rows(c, R.id.grid) == 8);

        List<String> asked = new CopyOnWriteArrayList<>();
        // From here every page request fails and records its page number, so the grid keeps its 8
        // rows.
        backend.on("Carmall/newgoodlist", r -> {
            asked.add(r.param("page"));
            return Backend.fail("网络不给力");
        });
        for (int i = 1; i <= 2; i++) {
            scrollTo(grid, 0);
            scrollTo(grid, grid.getCount() - 1);
            // Each round waits for the failure toast and for the loading dialog to close. It then
            // resets the toasts so the next round has to raise a toast of its own.
            idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
            ShadowToast.reset();
        }
        // Both failed attempts asked for page 3. A failed page is not counted as loaded, so the
        // next scroll retries the same page.
        assertEquals("8 [3, 3]", rows(c, R.id.grid) + " " + asked);
    }

    @Test
    public void stagesListTheCarsPlans() {
        Intent in = new Intent(ctx, ShopCarStagesActivity.class).putExtra("C_FLAG_ID", "5");
        ShopCarStagesActivity s = Robolectric.buildActivity(ShopCarStagesActivity.class, in).setup().get();
        // Car "5" has two plans; the first row's name, down payment and term are checked in one
        // assert.
        idleUntil(() -> rows(s, R.id.list) == 2);
        View plan = row((AdapterView<?>) s.findViewById(R.id.list), 0);
        assertEquals("方案名称:一成首付 首付:9800元 期数:36期", rowText(plan, R.id.txt_name) + " "
                + rowText(plan, R.id.txt_fristpay) + " " + rowText(plan, R.id.txt_qishu));
    }

    @Test
    public void webPageRoutesTheLinksItInterceptsAndShares() {
        String page = UrlConstant.CARFENQIURL + "/id/5.html";
        Intent in = new Intent(ctx, ShopCarWebAcitivity.class).putExtra("C_FLAG", page)
                .putExtra("C_FLAG2", "goods/5").putExtra("C_FLAG3", "卡罗拉").putExtra("C_FLAG_TITLE", "以租代购");
        ShopCarWebAcitivity w = Robolectric.buildActivity(ShopCarWebAcitivity.class, in).setup().get();
        WebView web = w.findViewById(R.id.web_wvView);
        assertEquals("以租代购 " + page, text(w, R.id.txt_title) + " " + shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("timestamp"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The client is fed URLs directly, as the page would when a link is followed. Carpayments
        // links open the plans and store_num links open the shop list, each with the number from
        // the /id/N.html part as C_FLAG_ID. Tel links start a dial intent, and other http links
        // load in the same web view.
        client.shouldOverrideUrlLoading(web, "http://app.shop.example/carpayments/getfastdata/id/5.html");
        Intent plans = shadowOf(w).getNextStartedActivity();
        assertEquals(ShopCarStagesActivity.class.getName() + " 5", plans.getComponent().getClassName() + " " + plans.getStringExtra("C_FLAG_ID"));
        client.shouldOverrideUrlLoading(web, "http://app.shop.example/store_num/getfastdata/id/1.html");
        Intent shops = shadowOf(w).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName() + " 1", shops.getComponent().getClassName() + " " + shops.getStringExtra("C_FLAG_ID"));
        client.shouldOverrideUrlLoading(web, "tel:010-85551234");
        assertEquals("tel:010-85551234", shadowOf(w).getNextStartedActivity().getData().toString());
        client.shouldOverrideUrlLoading(web, "http://app.shop.example/hotel/list.html");
        assertEquals("http://app.shop.example/hotel/list.html", shadowOf(web).getLastLoadedUrl());
        // Action links are app commands. open_alert toasts its message, refresh_window reloads,
        // and close_window goes back in history when the web view can go back, which setCanGoBack
        // makes true here.
        client.shouldOverrideUrlLoading(web, "action://open_alert?message=已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(web, "action://refresh_window?");
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).setCanGoBack(true);
        client.shouldOverrideUrlLoading(web, "action://close_window?");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        client.shouldOverrideUrlLoading(web, "action://payonline?type=alipay&orderid=DS1");
        // The payment result arrives later, so the failure toast is waited for rather than
        // asserted at once.
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The data parameter carries the store as Base64 JSON with no line breaks. The route
        // screen starts later, hence the wait on peekNextStartedActivity, which leaves the intent
        // in place for getNextStartedActivity.
        String store = Base64.encodeToString("{\"id\": \"21\"}".getBytes(), Base64.NO_WRAP);
        client.shouldOverrideUrlLoading(web, "action://open_new_window?newtag=carshopnavigation&data=" + store);
        idleUntil(() -> shadowOf(w).peekNextStartedActivity() != null);
        Intent route = shadowOf(w).getNextStartedActivity();
        DriveRouteActivity d = Robolectric.buildActivity(DriveRouteActivity.class, route).setup().get();
        // The route screen shows store 21's name, which the data parameter does not carry, and
        // exactly one marker on its map.
        assertEquals("袋鼠好车(朝阳旗舰店)", text(d, R.id.txt_name));
        assertEquals(1, ((MapView) d.findViewById(R.id.map_route)).getMap().getMapScreenMarkers().size());

        w.findViewById(R.id.lly_share).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void shopListRowWithoutItsShopShowsNoOtherShopsText() {
        // The second shop has no carshop object; that is the row that must show placeholders.
        backend.on("Carshop/goodsshops", r -> JsonParser.parseString("[{\"id\": \"21-1\", \"carshop\": {\"title\": "
                + "\"袋鼠好车(朝阳旗舰店)\", \"address\": \"北京市朝阳区东四环中路 56 号\"}}, {\"id\": \"24-1\"}]"));
        Intent in = new Intent(ctx, ShopListActivity.class).putExtra("C_FLAG_ID", "1");
        ShopListActivity s = Robolectric.buildActivity(ShopListActivity.class, in).setup().get();
        idleUntil(() -> rows(s, R.id.list) == 2);
        AdapterView<?> list = s.findViewById(R.id.list);
        // Binding row 1 into the view made for row 0 acts as a recycled row. The adapter must
        // replace the first shop's name and address with "--" instead of leaving them in place.
        View recycled = list.getAdapter().getView(1, row(list, 0), (ViewGroup) list); // a row scrolled off, bound again
        assertEquals("-- --", rowText(recycled, R.id.txt_name) + " " + rowText(recycled, R.id.txt_address));
    }

    @Test
    public void shopListShowsTheCarsShopsWithCallAndRoute() {
        Intent in = new Intent(ctx, ShopListActivity.class).putExtra("C_FLAG_ID", "1");
        ShopListActivity s = Robolectric.buildActivity(ShopListActivity.class, in).setup().get();
        idleUntil(() -> rows(s, R.id.list) == 2);
        View first = row((AdapterView<?>) s.findViewById(R.id.list), 0);
        assertEquals("袋鼠好车(朝阳旗舰店)", rowText(first, R.id.txt_name));
        first.findViewById(R.id.txt_call).performClick();
        // The call link dials the shop's number. The address link opens DriveRouteActivity with
        // the shop passed as a serializable RepairStoreBean under "data".
        assertEquals("tel:010-85551234", shadowOf(s).getNextStartedActivity().getData().toString());
        first.findViewById(R.id.txt_addr).performClick();
        Intent route = shadowOf(s).getNextStartedActivity();
        assertEquals(DriveRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("北京市朝阳区东四环中路 56 号", ((RepairStoreBean) route.getSerializableExtra("data")).getAddress());
    }
}
