/*
 * Runs ServiceMainActivity, which holds two fragments: ServiceMainFrament, the board of open
 * demands with a banner pager and status tabs, and MeFragment, the member's own published and
 * joined demands, reached with lly_me. Every test uses a per-test TestBackend. The part helper
 * finds each fragment by type, because which fragments exist changes with the tab shown. The tests
 * cover paging with load-more and scrolling, reloads after a tab switch or an OK result, and tabs
 * that clear their rows at once. They also cover banner answers that arrive after the activity is
 * destroyed, recreation, and the login gate on posting, on the member's list and on opening a
 * demand.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.view.MyScrollView;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.MeFragment;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.ServiceMainFrament;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import backend.CouponDemandEndpoints;
import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceMainActivityTest {

    private final Backend backend = TestBackend.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F part(ServiceMainActivity a, Class<F> type) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        return null;
    }

    private static String firstText(ListView list) {
        // An empty list gives "", so the idleUntil conditions that compare texts can run before
        // any row exists.
        return list.getCount() == 0 ? "" : ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_content)).getText().toString();
    }

    /**
     * Takes the root view and the TabLayout's id because MeFragment has two tab rows, tab_one and
     * tab_two, while the board has only tab.
     */
    static void clickTab(View root, int tabLayout, int index) {
        TabLayout tab = root.findViewById(tabLayout);
        ((ViewGroup) tab.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Scrolls the list to its last row, as a user does to load more, letting the frames that lay it out pass. */
    private static void scrollToEnd(ListView list) {
        int rows = list.getCount();
        idleUntil(() -> {
            list.setSelection(rows - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getCount() != rows || !list.canScrollVertically(1);
        });
    }

    @Test
    public void aBannerAnswerThatLandsAfterLeavingEitherTabCrashesNothing() throws Exception {
        TestBackend.login();
        // Three runs: leave on the board, leave after opening MeFragment, and leave with a banner
        // request that the server refuses.
        for (int i = 0; i < 3; i++) { // the board, the 我的 tab, then a refused banner
            if (i == 2) backend.on("Index/lunboindex", r -> Backend.fail("网络异常"));
            // hold keeps the banner answer back until release. The activity is paused, stopped and
            // destroyed first, so the answer arrives after the screen is gone, and the test passes
            // if nothing throws.
            CountDownLatch banner = TestBackend.hold(backend, "Index/lunboindex");
            ActivityController<ServiceMainActivity> c = Robolectric.buildActivity(ServiceMainActivity.class).setup();
            if (i == 1) c.get().findViewById(R.id.lly_me).performClick();
            c.pause().stop().destroy();
            TestBackend.release(banner);
        }
    }

    @Test
    public void aRecreatedBoardHoldsOneListPerTabAndListsDemandsWhenTheBannerFails() throws Exception {
        TestBackend.login();
        backend.on("Index/lunboindex", r -> Backend.fail("网络异常"));
        ActivityController<ServiceMainActivity> c = Robolectric.buildActivity(ServiceMainActivity.class).setup();
        ListView list = part(c.get(), ServiceMainFrament.class).getView().findViewById(R.id.list);
        idleUntil(() -> list.getCount() == 5);
        // After recreate, opening lly_me must leave exactly two fragments, one per tab, with the
        // board hidden. A failed banner does not stop the five demands from loading.
        ServiceMainActivity a = c.recreate().get();
        a.findViewById(R.id.lly_me).performClick();
        idleUntil(() -> a.getFragmentManager().getFragments().size() == 2 && part(a, MeFragment.class) != null);
        assertEquals(View.GONE, part(a, ServiceMainFrament.class).getView().getVisibility());
    }

    @Test
    public void postingOrMyListNeedsALogin() {
        // Not logged in, the board still lists demands. Adding, opening the member's list and
        // tapping a row each start LoginActivity, no fourth screen is started, and the activity is
        // finishing.
        ServiceMainActivity a = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        ListView list = part(a, ServiceMainFrament.class).getView().findViewById(R.id.list);
        idleUntil(() -> list.getCount() == 5);
        a.findViewById(R.id.lly_add).performClick();
        a.findViewById(R.id.lly_me).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_click).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void boardShowsBannerAndDemandsByTabAndPage() throws Exception {
        TestBackend.login();
        ServiceMainActivity a = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        ServiceMainFrament fragment = part(a, ServiceMainFrament.class);
        View board = fragment.getView();
        ListView list = board.findViewById(R.id.list);
        idleUntil(() -> list.getCount() == 5);
        MyScrollView banner = board.findViewById(R.id.my_scoll);
        // The banner's first child is a ViewPager whose adapter serves two banners.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // A failed load-more keeps the rows, and the next one asks for the same page.
        backend.on("MemberTask/gettask", r -> Backend.fail("网络异常"));
        // gettask fails, so the toast shows the message and the five rows stay. After the
        // endpoints are registered again, the next load-more appends the sixth row.
        fragment.onLoadmore(board.findViewById(R.id.refresh));
        idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getCount());
        CouponDemandEndpoints.register(backend);
        fragment.onLoadmore(board.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);
        // Shown again after the other tab, the board reloads page 1 in place of what it held.
        a.findViewById(R.id.lly_me).performClick();
        idleUntil(() -> part(a, MeFragment.class) != null);
        // Going back to the board reloads page 1, so six rows become five, and a load-more makes
        // six again.
        a.findViewById(R.id.lly_pingtai).performClick();
        idleUntil(() -> list.getCount() == 5);
        fragment.onLoadmore(board.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);
        // A posted demand, then a closed one, after a load-more: the board reloads from page 1.
        a.findViewById(R.id.lly_add).performClick();
        // The add screen was started for a result, and an OK result makes the board reload from
        // page 1.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getCount() == 5);
        fragment.onLoadmore(board.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_click).performClick();
        // Opening a row starts the detail for a result; an OK result, as after closing a demand,
        // again reloads to five rows.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getCount() == 5);

        fragment.onLoadmore(board.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);
        // Another status starts at its page 1, and the old status's rows go at once.
        clickTab(board, R.id.tab, 1);
        // Switching status empties the list before any request returns; the second status then
        // loads two rows.
        assertEquals(0, list.getCount());
        idleUntil(() -> list.getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_click).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        // Demands of the second status open the detail with C_FLAG2 "fabuyifinish", the flag for a
        // signed demand.
        assertEquals("fabuyifinish", next.getStringExtra("C_FLAG2"));
    }

    @Test
    public void myListShowsPublishedAndJoinedDemandsByStatusAndPage() throws Exception {
        TestBackend.login();
        ServiceMainActivity a = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        a.findViewById(R.id.lly_me).performClick();
        idleUntil(() -> part(a, MeFragment.class) != null);
        MeFragment fragment = part(a, MeFragment.class);
        View mine = fragment.getView();
        ListView list = mine.findViewById(R.id.list);
        // The member's list first shows one demand; the board fragment stays attached but hidden.
        idleUntil(() -> "空调不制冷".equals(firstText(list)) && list.getCount() == 1);
        assertEquals(View.GONE, part(a, ServiceMainFrament.class).getView().getVisibility());

        clickTab(mine, R.id.tab_two, 2);
        idleUntil(() -> list.getCount() == 5);
        // getrealease fails on load-more and the five rows stay. After the endpoints are
        // registered again, scrolling appends a sixth row, and a further scroll gets the empty
        // page and its toast.
        backend.on("MemberTask/getrealease", r -> Backend.fail("网络异常"));
        fragment.onLoadmore(mine.findViewById(R.id.refresh));
        idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getCount());
        CouponDemandEndpoints.register(backend);
        scrollToEnd(list);
        idleUntil(() -> list.getCount() == 6);
        scrollToEnd(list);
        idleUntil(() -> "没有更多了哦~~".equals(ShadowToast.getTextOfLatestToast()));
        // After the empty page, another status and back: load-more works again.
        clickTab(mine, R.id.tab_two, 0);
        idleUntil(() -> "空调不制冷".equals(firstText(list)));
        clickTab(mine, R.id.tab_two, 2);
        idleUntil(() -> list.getCount() == 5);
        scrollToEnd(list);
        idleUntil(() -> list.getCount() == 6);
        clickTab(mine, R.id.tab_two, 1);
        // Like the board, the member's list clears at once when the status changes.
        assertEquals(0, list.getCount());
        idleUntil(() -> "常规保养".equals(firstText(list)));
        // tab_one switches the kind of list, and index 1 shows a single-demand list.
        clickTab(mine, R.id.tab_one, 1);
        idleUntil(() -> "内饰清洗".equals(firstText(list)) && list.getCount() == 1);

        // Going back to lly_pingtai makes the board fragment visible again.
        a.findViewById(R.id.lly_pingtai).performClick();
        idleUntil(() -> part(a, ServiceMainFrament.class).getView().getVisibility() == View.VISIBLE);
    }
}
