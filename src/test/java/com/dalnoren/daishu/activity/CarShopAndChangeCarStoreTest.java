/*
 * Checks the car mall (CarShop1Activity) and the modification store with its order form
 * (ChangeCarStoreActivity, ChangeCarStoreOrderActivity) against a local test backend. Paging is
 * driven by scrolling the car grid or by calling the screens' load-more hooks, and each test waits
 * with idleUntil for answers to land. To test failures and races, a test takes the current handler
 * of a path from the backend, then registers a new one that fails, withholds or delays some
 * requests and passes the rest to it; failOnce does this for one failed request. Latches hold
 * answers back so that a late page arrives after the user has moved on.
 */
package com.dalnoren.daishu.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarStoreActivity;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarStoreOrderActivity;
import com.dalnoren.daishu.activity.usercenter.CarShop1Activity;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static com.dalnoren.daishu.activity.ScreenHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car mall and the modification store with its order form. */
@RunWith(RobolectricTestRunner.class)
public class CarShopAndChangeCarStoreTest {

    private final Backend backend = TestBackend.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void carMallListsBrandsAndTheirCarsByPageAndOpensACar() {
        CarShop1Activity a = Robolectric.buildActivity(CarShop1Activity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view_shop_car_activity);
        // Five cars on the first page and three brands in the side list.
        idleUntil(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(3, ScreenHelp.rows(a, R.id.lv_tab_shop_car_activity));
        // Scrolling to the last row asks for page 2, which adds one car.
        grid.scrollToPosition(4);
        idleUntil(() -> grid.getAdapter().getItemCount() == 6);
        // Showing the last row asks for the next (empty) page: let that answer land before a brand is picked.
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        ((ListView) a.findViewById(R.id.lv_tab_shop_car_activity)).performItemClick(null, 1, 1);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // Tapping the first car opens a web page whose url and title come from that car.
        assertEquals("http://app.shop-service.example/car/911", web.getStringExtra("url"));
        assertEquals("丰田卡罗拉 2024款", web.getStringExtra("title"));
    }

    @Test
    public void sharesTheLinkOfTheCarWhoseShareIsTapped() {
        CarShop1Activity a = Robolectric.buildActivity(CarShop1Activity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view_shop_car_activity);
        idleUntil(() -> grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(1) != null);
        // Rows 0 and 1 each share their own car: the expected link ends in 90 followed by i + 1,
        // so row 0 expects 901 and row 1 expects 902.
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_share_recycler_item_shop_car_activity).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_friends_view_share_popup).performClick();
            // The share starts a chooser, so the shared text sits in the intent held under
            // EXTRA_INTENT.
            Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("http://app.carshare.example/car/90" + (i + 1), share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void carMallRetriesAFailedPageAndEndsOnAPageWithoutList() {
        // Taken before on() replaces it, so requests that are not withheld still reach the earlier
        // handler.
        Backend.Handler cars = TestBackend.handler(backend, "Car/car_list");
        AtomicBoolean lastAsked = new AtomicBoolean();
        // Only the first page-3 request gets an ok answer with no list; getAndSet sends any later
        // ones on to the real handler.
        backend.on("Car/car_list", r -> "3".equals(r.param("page")) && !lastAsked.getAndSet(true) ? Backend.ok(null) : cars.handle(r));
        // failOnce wraps the handler just set, so a request meets the page-2 failure first, then
        // the page-3 check, then the earlier handler.
        failOnce("Car/car_list", "2");
        CarShop1Activity a = Robolectric.buildActivity(CarShop1Activity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view_shop_car_activity);
        idleUntil(() -> grid.getAdapter().getItemCount() == 5);
        grid.scrollToPosition(4);
        // The first page-2 request failed.
        idleUntil(() -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
        a.onLoadMoreRequested(); // the load-more footer's retry
        idleUntil(() -> grid.getAdapter().getItemCount() == 6);
        grid.scrollToPosition(5);
        // The list-less page 3 must end loading: isLoading clears and pull-to-refresh is enabled
        // again.
        idleUntil(() -> lastAsked.get() && !a.isLoading);
        assertTrue(((SwipeRefreshLayout) a.findViewById(R.id.sr_layout_shop_car_activity)).isEnabled());
    }

    @Test
    public void carMallShowsOnlyTheChosenBrandsCars() throws Exception {
        Backend.Handler cars = TestBackend.handler(backend, "Car/car_list");
        CountDownLatch page2 = new CountDownLatch(1), toyota = new CountDownLatch(1);
        AtomicBoolean asked = new AtomicBoolean();
        backend.on("Car/car_list", r -> {
            // Only the first page-2 request of brand id 1 is held, at most five seconds, so a
            // forgotten latch cannot hang the test.
            if ("2".equals(r.param("page")) && "1".equals(r.param("id")) && !asked.getAndSet(true)) page2.await(5, TimeUnit.SECONDS);
            // Every request for brand id 2, the one tapped at position 1, waits until toyota is
            // counted down.
            if ("2".equals(r.param("id"))) toyota.await(5, TimeUnit.SECONDS);
            return cars.handle(r);
        });
        CarShop1Activity a = Robolectric.buildActivity(CarShop1Activity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view_shop_car_activity);
        ListView brands = a.findViewById(R.id.lv_tab_shop_car_activity);
        idleUntil(() -> grid.getAdapter().getItemCount() == 5);
        grid.scrollToPosition(4);
        // asked turning true means the page-2 request is now held inside the handler.
        idleUntil(asked::get);
        // 丰田 is tapped while 大众's next page is pending; that page answers before 丰田's cars do.
        brands.performItemClick(null, 1, 1);
        page2.countDown();
        settle();
        // The late page of the old brand is not appended: the count stays five.
        assertEquals(5, grid.getAdapter().getItemCount());
        toyota.countDown();
        // Then the two cars of the chosen brand.
        idleUntil(() -> grid.getAdapter().getItemCount() == 2 && !a.isLoading);
        settle();
        // A load-more comes while 比亚迪's first page is pending.
        brands.performItemClick(null, 2, 2);
        a.onLoadMoreRequested();
        idleUntil(() -> !a.isLoading && grid.findViewHolderForAdapterPosition(0) != null);
        // The load-more sent while the first page was pending adds nothing: one car.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void modificationStoreRetriesAFailedPageAndRefreshesFromPageOne() {
        // A null page matches the detail request, which carries no page parameter, so the first
        // one fails.
        failOnce("Store/get_detail", null);
        failOnce("Modification/index", "2");
        ChangeCarStoreActivity a = Robolectric.buildActivity(ChangeCarStoreActivity.class,
                new Intent().putExtra("companyid", "509").putExtra("id", "509")).setup().get();
        ListView works = a.mListViewTab1;
        // The detail failure shows its toast while the works list still fills its first page.
        idleUntil(() -> works.getAdapter().getCount() == 5 && !a.mSr_change_car_tab2.isRefreshing());
        assertEquals("网络繁忙", ShadowToast.getTextOfLatestToast());
        // Each poll that does not see six rows asks for more again, so the failed page 2 is
        // retried until it arrives.
        idleUntil(() -> {
            if (works.getAdapter().getCount() == 6) return true;
            ScreenHelp.loadMore(works);
            return false;
        });
        SuperRefreshLayout refresh = a.mTab1View.findViewById(R.id.sr_change_car_tab1);
        refresh.setRefreshingLoad();
        idleUntil(() -> !refresh.isRefreshing());
        // A refresh starts over from page one: five works again, not eleven.
        assertEquals(5, works.getAdapter().getCount());

        backend.stop(); // no network: each tab tells the user
        for (SuperRefreshLayout tab : new SuperRefreshLayout[]{refresh, a.mSr_change_car_tab2}) {
            // Cleared so that one tab's toast is not taken for the next one's.
            ShadowToast.reset();
            tab.setRefreshingLoad();
            idleUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()) && !tab.isRefreshing());
        }
    }

    /** The first request on the path for this page (null: none) fails; the stand-in answers the rest. */
    private void failOnce(String path, String page) {
        // Taken before on() so that requests that do not fail go to the handler already in place.
        Backend.Handler h = TestBackend.handler(backend, path);
        AtomicBoolean failed = new AtomicBoolean();
        // Objects.equals lets a null page match requests with no page parameter; getAndSet makes
        // only the first matching request fail.
        backend.on(path, r -> Objects.equals(page, r.param("page")) && !failed.getAndSet(true) ? Backend.fail("网络繁忙") : h.handle(r));
    }

    /** Lets answers already on their way land. */
    private static void settle() {
        // Runs the main looper for half a second of wall time, so answers sent meanwhile are
        // handled.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void modificationStoreShowsWorksByPageAndDetailsThenSendsAnOrder() {
        ChangeCarStoreActivity a = Robolectric.buildActivity(ChangeCarStoreActivity.class,
                new Intent().putExtra("companyid", "509").putExtra("id", "509")).setup().get();
        ListView works = a.mListViewTab1;
        idleUntil(() -> works.getAdapter().getCount() == 5 && "极速改装工坊".equals(text(a, R.id.tv_head_store_name_change_car_store)));
        ScreenHelp.loadMore(works);
        idleUntil(() -> works.getAdapter().getCount() == 6);
        assertEquals("北京市朝阳区酒仙桥路 4 号", a.tv_address_chang_car_store_tab2.getText().toString());
        assertEquals(1 + 2, a.mListViewTab2.getAdapter().getCount());

        a.findViewById(R.id.btn_change_change_car_store).performClick();
        ChangeCarStoreOrderActivity o = Robolectric.buildActivity(ChangeCarStoreOrderActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        int[] fields = {R.id.edit_order_name, R.id.edit_order_phone, R.id.edit_order_pinpai, R.id.edit_order_chexing};
        String[] values = {"王强", "13912345678", "大众", "高尔夫"};
        // Name, phone, brand and model are filled; the budget is left empty.
        for (int i = 0; i < fields.length; i++) ((EditText) o.findViewById(fields[i])).setText(values[i]);
        o.findViewById(R.id.btn_commit_order).performClick();
        // An empty budget blocks the order.
        assertEquals("预算不能为空..", ShadowToast.getTextOfLatestToast());
        ((EditText) o.findViewById(R.id.edit_order_yusuan)).setText("5");
        o.findViewById(R.id.tv_time_change_car_order).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the date picker's positive button lets the picked date reach the time
        // field.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) o.findViewById(R.id.edit_order_xuqiu)).setText("换排气");
        o.findViewById(R.id.btn_commit_order).performClick();
        idleUntil(o::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        // The first stored order; its store_id is the one passed in the store screen's extras.
        Map<String, String> order = backend.list("refitOrders").get(0);
        assertEquals("509", order.get("store_id"));
        // Date only, slash-separated: a four-digit year, then a two-digit month and day.
        assertTrue(order.get("time").matches("\\d{4}/\\d\\d/\\d\\d"));
    }
}
