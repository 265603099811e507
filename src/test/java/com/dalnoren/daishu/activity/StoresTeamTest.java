/*
 * Robolectric tests drive four screens against a fake backend: the store and gas-station search
 * list, the team list, the member upgrade page and the earnings list. Each test builds its
 * activity and then waits with idleUntil until the asynchronous replies have filled the list,
 * before it asserts anything. Paging is checked by loading more rows. For the team and earnings
 * lists the test also makes the endpoint fail and records which page number each retry asks for.
 */
package com.dalnoren.daishu.activity;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.adapter.OilStoreAdapter;
import com.dalnoren.daishu.data.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static com.dalnoren.daishu.activity.ScreenHelp.rows;
import static com.dalnoren.daishu.activity.ScreenHelp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store search, team, member upgrade and earnings screens. */
@RunWith(RobolectricTestRunner.class)
public class StoresTeamTest {

    private final Backend backend = TestBackend.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void searchesStoresAndGasStationsByTabKeyAndPage() {
        // The search screen gets its position as string extras under latitude and longtitude. With
        // no keyword the first page holds five rows, and one load-more brings the list to ten, so
        // this test expects pages of five.
        CarCategoryListActivity a = Robolectric.buildActivity(CarCategoryListActivity.class, new Intent()
                .putExtra("latitude", "39.9087").putExtra("longtitude", "116.4605").putExtra("isnowcity", true)).setup().get();
        ListView lv = a.findViewById(R.id.listview_discount_oil);
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        ScreenHelp.loadMore(lv);
        idleUntil(() -> lv.getAdapter().getCount() == 10);
        // With the keyword field empty, a search click only shows the toast. After a keyword is
        // typed, the same click reloads the list and narrows it to one store.
        a.findViewById(R.id.tv_car_category_list_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_car_category_list_search)).setText("望京");
        a.findViewById(R.id.tv_car_category_list_search).performClick();
        idleUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals("袋鼠养护(望京店)", ScreenHelp.row(lv, 0, "name"));
        // The TabLayout's child 0 is its strip of tab views, and child 1 of that strip is the
        // second tab, which switches the list to gas stations.
        TabLayout tabs = a.findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The store list also held one row, so a count of one alone would pass too early; the
        // adapter type proves the switch to gas stations has happened.
        idleUntil(() -> lv.getAdapter() instanceof OilStoreAdapter && lv.getAdapter().getCount() == 1);
        assertEquals("中石油望京加油站", ScreenHelp.row(lv, 0, "name"));
    }

    @Test
    public void aFailedLaterPageKeepsTheStoresAndGasStationsShown() {
        CarCategoryListActivity a = Robolectric.buildActivity(CarCategoryListActivity.class, new Intent()
                .putExtra("latitude", "39.9087").putExtra("longtitude", "116.4605").putExtra("isnowcity", true)).setup().get();
        ListView lv = a.findViewById(R.id.listview_discount_oil);
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        // The store endpoint is overridden only after page one has loaded, so only the next page
        // fails. The test expects the server's message as a toast, the list still visible and the
        // no-data view still gone.
        backend.on("search/getStoreList", r -> Backend.fail("门店服务繁忙"));
        ScreenHelp.loadMore(lv);
        idleUntil(() -> "门店服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sr_discount_oil).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txt_nodata).getVisibility());

        TabLayout tabs = a.findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The gas-station tab starts again from its own first page of five rows, because only the
        // store endpoint was made to fail.
        idleUntil(() -> lv.getAdapter() instanceof OilStoreAdapter && lv.getAdapter().getCount() == 5);
        backend.on("search/getGasStationList", r -> Backend.fail("油站服务繁忙"));
        ScreenHelp.loadMore(lv);
        idleUntil(() -> "油站服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sr_discount_oil).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txt_nodata).getVisibility());
    }

    @Test
    public void listsTheTeamWithCountsAndCallsAMember() throws Exception {
        // The team, upgrade and earnings screens need a signed-in user, so login runs before each
        // activity is built.
        TestBackend.login();
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        idleUntil(() -> rows(a, R.id.listview) == 3);
        assertEquals("6", text(a, R.id.txt_zhitui));
        assertEquals("7", text(a, R.id.txt_tuandui));
        assertEquals("3", text(a, R.id.txt_zhituipeo));
        ((ListView) a.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ScreenHelp.ensure();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());

        // failAndRecordPages makes the endpoint fail and returns the page value of each request it
        // receives. Both load-mores after the failure must ask for page 2 again, so a failed page
        // is not counted as loaded.
        List<String> pages = ScreenHelp.failAndRecordPages(backend, "Member/getOneOfTeamList");
        ScreenHelp.loadMore(a.findViewById(R.id.listview));
        idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        ScreenHelp.loadMore(a.findViewById(R.id.listview));
        idleUntil(() -> pages.size() == 2);
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void showsTheMemberAndOpensTheUpgradePage() throws Exception {
        TestBackend.login();
        // The upgrade button opens the URL stored under buy_vip in Global.H5Map, so the map is
        // filled before the activity is built.
        Global.H5Map.put("buy_vip", "http://app.example/h5/buy_vip");
        MemberShenJiActivity a = Robolectric.buildActivity(MemberShenJiActivity.class).setup().get();
        assertEquals("袋鼠车主", text(a, R.id.user_name));
        assertEquals("￥600", text(a, R.id.txt_price));
        // The two buttons take their final state only after the asynchronous reply, so the test
        // waits until yikaitong_btn is gone and kaitong_btn is shown.
        idleUntil(() -> a.findViewById(R.id.yikaitong_btn).getVisibility() == View.GONE
                && a.findViewById(R.id.kaitong_btn).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.kaitong_btn).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/h5/buy_vip", web.getStringExtra("url"));
        // Besides opening WebActivity, the click finishes the upgrade screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void listsEarningsByPage() throws Exception {
        TestBackend.login();
        RecommendMoneyActivity a = Robolectric.buildActivity(RecommendMoneyActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_recommend_activity);
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        ScreenHelp.loadMore(lv);
        // Page two adds one row, so there are six in all, and row index 5 is the first row of page
        // two.
        idleUntil(() -> lv.getAdapter().getCount() == 6);
        assertEquals("杨帆", ScreenHelp.row(lv, 5, "nickname"));
        assertEquals("收益明细", text(a, R.id.tv_title_topbar_fragment_car_control));

        List<String> pages = ScreenHelp.failAndRecordPages(backend, "Member/getUserEarnPriceInfo");
        ScreenHelp.loadMore(lv);
        idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        ScreenHelp.loadMore(lv);
        idleUntil(() -> pages.size() == 2);
        // Pages one and two have loaded, so both retries after the failure ask for page 3.
        assertEquals(Arrays.asList("3", "3"), pages);
    }

}
