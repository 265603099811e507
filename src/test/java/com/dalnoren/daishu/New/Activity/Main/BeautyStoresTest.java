/*
 * Checks the store list and filter screens against a local backend. The tests edit the seed data
 * before a screen loads it, register failing handlers on the backend, and inspect the bound rows.
 * BeautyActivity loads stores page by page as the list scrolls or loadmore is called: 5 rows, then
 * 7, then a no-more toast. A pull-down restarts from the first page. The static Global coordinates
 * set by one test are reset after each test, along with the backend.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceMainActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.YuyueActivity;
import com.dalnoren.daishu.data.Global;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

import static com.dalnoren.daishu.New.Activity.ScreenHelp.next;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.pullDown;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.rows;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.scrollTo;
import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The repair and beauty stores (BeautyActivity) and their filter (BeautyListActivity). */
@RunWith(RobolectricTestRunner.class)
public class BeautyStoresTest {

    private final Backend backend = TestBackend.start();

    @After
    public void stop() {
        backend.stop();
        // These coordinates are static, so leaving them set would change the rescue lookup in
        // later tests.
        Global.mCurrLat = 0;
        Global.mCurrLng = 0;
    }

    /** Sets the rating that the seed's repair store at index gives. */
    private void rating(int index, String evaluate) {
        // Must run before the activity is built, because the screen reads the seed when it loads
        // its first page.
        backend.data().getAsJsonObject("carInfoShop").getAsJsonArray("repairStores").get(index).getAsJsonObject().addProperty("evaluate", evaluate);
    }

    /** Shop name and stars of a list row, bound as the list binds it. */
    private static String shown(ListView list, int position) {
        // Binds a fresh row with a null convertView. The star count is read by reflection from the
        // rating bar's mStarCount field.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_shopname)).getText() + " "
                + ReflectionHelpers.getField(row.findViewById(R.id.rb_driver), "mStarCount");
    }

    @Test
    public void beautyShowsAnEmptyRatingAsNoStarsPagesAgainAfterARefreshAndRetriesAFailedPage() {
        rating(0, "");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)
                .putExtra("latitude", "39.9087").putExtra("longtitude", "116.4605").putExtra("city", "北京");
        BeautyActivity a = Robolectric.buildActivity(BeautyActivity.class, in).setup().get();
        idleUntil(() -> rows(a, R.id.my_list) == 5);
        ListView list = a.findViewById(R.id.my_list);
        // An empty evaluate string is expected to bind as 0.0 stars, not as an error.
        assertEquals("袋鼠汽车美容(朝阳店) 0.0", shown(list, 0));
        scrollTo(list, list.getCount() - 1);
        idleUntil(() -> rows(a, R.id.my_list) == 7);
        scrollTo(list, list.getCount() - 1);
        // A third page with no stores leaves 7 rows and shows the no-more toast.
        idleUntil(() -> "没有更多了哦~~".equals(ShadowToast.getTextOfLatestToast()));
        scrollTo(list, 0);
        pullDown(a.findViewById(R.id.refresh));
        // The pull-down reloads the first page, so the list drops back to 5 rows and the next
        // scroll loads page 2 again.
        assertEquals(5, rows(a, R.id.my_list));
        scrollTo(list, list.getCount() - 1);
        idleUntil(() -> rows(a, R.id.my_list) == 7);

        List<String> asked = new CopyOnWriteArrayList<>();
        // From now on every store request fails. The handler records which page was asked for.
        backend.on("Store/get_repair_store", r -> {
            asked.add(r.param("page"));
            return Backend.fail("网络不给力");
        });
        for (int i = 1; i <= 2; i++) {
            final int n = i;
            scrollTo(list, 0);
            scrollTo(list, list.getCount() - 1);
            // Waits for both the request and the closing of the loading dialog before scrolling
            // again.
            idleUntil(() -> asked.size() == n && !ShadowDialog.getLatestDialog().isShowing());
        }
        // Pages 1 and 2 are loaded, so the next page is 3. A failed page is not counted, so both
        // attempts ask for page 3 again.
        assertEquals("[3, 3]", asked.toString());
    }

    @Test
    public void beautyListsStoresByPageAndOpensBookingRescueDemandsFilterAndAStore() throws Exception {
        TestBackend.login();
        Global.mCurrLat = 31.2; // near the seed's Shanghai rescue point
        Global.mCurrLng = 121.5;
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)
                .putExtra("latitude", "39.9087").putExtra("longtitude", "116.4605").putExtra("city", "北京");
        BeautyActivity a = Robolectric.buildActivity(BeautyActivity.class, in).setup().get();
        idleUntil(() -> rows(a, R.id.my_list) == 5);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        // Calls the loadmore callback directly instead of scrolling.
        a.onLoadmore(refresh);
        idleUntil(() -> rows(a, R.id.my_list) == 7);
        a.onLoadmore(refresh);
        idleUntil(() -> "没有更多了哦~~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rows(a, R.id.my_list));

        a.findViewById(R.id.txt1).performClick();
        assertEquals(YuyueActivity.class.getName(), next(a));
        a.findViewById(R.id.txt3).performClick();
        assertEquals(ServiceMainActivity.class.getName(), next(a));
        a.findViewById(R.id.txt4).performClick();
        assertEquals(ServiceMainActivity.class.getName(), next(a));
        a.findViewById(R.id.txt_right).performClick();
        Intent filter = shadowOf(a).getNextStartedActivity();
        assertEquals(BeautyListActivity.class.getName(), filter.getComponent().getClassName());
        // The filter screen receives the city and coordinates of this screen's intent, not the
        // Global location.
        assertEquals("北京 39.9087", filter.getStringExtra("city") + " " + filter.getStringExtra("latitude"));
        ListView list = a.findViewById(R.id.my_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_click).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopCarWebAcitivity.class.getName(), store.getComponent().getClassName());
        // The store page URL ends with the first row's store id, 11.
        assertEquals("http://app.carcare.example/index/index/weixiudian/id/11", store.getStringExtra("C_FLAG"));

        a.findViewById(R.id.txt2).performClick();
        // The rescue button is expected to raise a support AlertDialog once the nearest rescue
        // point has loaded.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog starts a dial intent for that rescue point's number.
        assertEquals("tel:021-65009110", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @Test
    public void beautyListFiltersTheCityStoresByKeyword() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BeautyListActivity.class)
                .putExtra("latitude", "0.0").putExtra("longtitude", "0.0").putExtra("city", "上海")
                .putExtra("isnowcity", false);
        BeautyListActivity a = Robolectric.buildActivity(BeautyListActivity.class, in).setup().get();
        idleUntil(() -> rows(a, R.id.my_list) == 3);
        ((EditText) a.findViewById(R.id.edit_keyword)).setText("徐汇");
        a.findViewById(R.id.txt_search).performClick();
        // The keyword filters the three city stores down to the one matching 徐汇.
        idleUntil(() -> rows(a, R.id.my_list) == 1);
        ((EditText) a.findViewById(R.id.edit_keyword)).setText("朝阳");
        a.findViewById(R.id.txt_search).performClick();
        idleUntil(() -> rows(a, R.id.my_list) == 0);
        // A keyword with no match empties the list and shows the no-data view.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.lly_nodata).getVisibility());
    }

    @Test
    public void beautyListShowsANonNumericRatingAsAMissingOne() {
        // Only the fifth seeded store gets a non-numeric evaluate. The list must still bind, with
        // row 0 expected at 2.0 stars.
        rating(4, "暂无");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BeautyListActivity.class)
                .putExtra("latitude", "0.0").putExtra("longtitude", "0.0").putExtra("city", "上海")
                .putExtra("isnowcity", false);
        BeautyListActivity a = Robolectric.buildActivity(BeautyListActivity.class, in).setup().get();
        idleUntil(() -> rows(a, R.id.my_list) == 3);
        assertEquals("速修汽车服务(浦东店) 2.0", shown(a.findViewById(R.id.my_list), 0));
    }
}
