/*
 * Runs CouponActivity under Robolectric against a TestBackend that each test instance starts and
 * tearDown stops. Each test logs in (or does not), builds the activity, and uses idleUntil to run
 * the main looper until the coupon list reaches the row count the backend serves. The tests then
 * page with load-more, switch tabs, and make an endpoint fail through backend.on. They check that
 * the rows stay in place, check the toasts, and follow the started intents into
 * CouponDetailActivity.
 */
package com.dalnoren.daishu.New.Activity.Me.Coupon;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Bean.New.Me.CouponBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.CouponDemandEndpoints;
import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend, and no
     * served state leaks between tests.
     */
    private final Backend backend = TestBackend.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Scrolls the list to its last row, as a user does to load more, letting the frames that lay it out pass. */
    private static void scrollToEnd(ListView list) {
        // The count is read once, before the loop, so the loop can tell whether a new page has
        // appended rows. It stops when the count changes or when the list cannot scroll further
        // down, which is also how an empty page ends it.
        int rows = list.getCount();
        idleUntil(() -> {
            list.setSelection(rows - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getCount() != rows || !list.canScrollVertically(1);
        });
    }

    /**
     * The TabLayout's first child holds one view per tab, so index 0 is the first tab and index 1
     * is the second.
     */
    private static void clickTab(CouponActivity a, int index) {
        ((ViewGroup) ((TabLayout) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void listsCouponsByTabAndPageAndOpensOne() throws Exception {
        TestBackend.login();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView list = a.findViewById(R.id.my_list);
        // The first page serves five rows and one load-more adds a sixth.
        idleUntil(() -> list.getCount() == 5);
        a.onLoadmore(a.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);

        // A row still shown while the other tab loads opens the coupon it shows.
        clickTab(a, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_title).performClick();
        // getNextStartedActivity removes the intent it returns, so the call further down sees only
        // the intent from the click made after the second tab has loaded.
        assertEquals("预约保养服务券", ((CouponBean) shadowOf(a).getNextStartedActivity().getParcelableExtra("C_FLAG2")).getTitle());
        idleUntil(() -> list.getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_title).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("C_FLAG", 0));
        CouponDetailActivity d = Robolectric.buildActivity(CouponDetailActivity.class, next).setup().get();
        assertEquals("订单编号:DD201805120001", ((TextView) d.findViewById(R.id.txt_ordernum)).getText().toString());
        assertEquals("微信:300", ((TextView) d.findViewById(R.id.txt_payway_price)).getText().toString());
    }

    @Test
    public void aFailedOrEmptyPageKeepsTheRowsAndLoadMoreWorksAgain() throws Exception {
        TestBackend.login();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView list = a.findViewById(R.id.my_list);
        idleUntil(() -> list.getCount() == 5);
        // Makes bespeaklist fail with a message that the activity shows as a toast. The five rows
        // already shown must stay.
        backend.on("Coupon/bespeaklist", r -> Backend.fail("网络异常"));
        a.onLoadmore(a.findViewById(R.id.refresh));
        idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getCount());
        // The endpoints are registered again, so a load-more started by scrolling asks for the
        // same page and appends one row, giving six.
        CouponDemandEndpoints.register(backend);
        scrollToEnd(list);
        idleUntil(() -> list.getCount() == 6);
        // Scrolling past the sixth row gets an empty page, which the activity reports only through
        // a toast.
        scrollToEnd(list);
        idleUntil(() -> "没有更多了哦~~".equals(ShadowToast.getTextOfLatestToast()));

        clickTab(a, 1);
        idleUntil(() -> list.getCount() == 1);
        backend.on("Coupon/bespeaklist", r -> Backend.fail("网络中断"));
        a.onLoadmore(a.findViewById(R.id.refresh));
        idleUntil(() -> "网络中断".equals(ShadowToast.getTextOfLatestToast()));
        TextView shop = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_shopuse);
        // Visibility and text are joined into one string, so a single assertion reports both after
        // the failed load on the second tab.
        assertEquals(View.VISIBLE + " 使用店铺:安途汽修(海淀店)", shop.getVisibility() + " " + shop.getText());
        CouponDemandEndpoints.register(backend);
        clickTab(a, 0);
        idleUntil(() -> list.getCount() == 5);
        scrollToEnd(list);
        idleUntil(() -> list.getCount() == 6);
    }

    @Test
    public void signedOutShowsTheServersReasonAndNoCoupons() {
        // Without TestBackend.login the server refuses the request, and its reason is shown as a
        // toast while the no-data view is made visible.
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        idleUntil(() -> "您尚未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.lly_nodata).getVisibility());
    }
}
