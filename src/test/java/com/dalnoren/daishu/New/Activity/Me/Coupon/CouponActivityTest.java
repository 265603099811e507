package com.dalnoren.daishu.New.Activity.Me.Coupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    private final Backend backend = TestBackend.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsCouponsByTabAndPageAndOpensOne() throws Exception {
        TestBackend.login();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView list = a.findViewById(R.id.my_list);
        idleUntil(() -> list.getCount() == 5);
        a.onLoadmore(a.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);

        TabLayout tab = a.findViewById(R.id.tab);
        ((ViewGroup) tab.getChildAt(0)).getChildAt(1).performClick();
        idleUntil(() -> list.getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_title).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("C_FLAG", 0));
        CouponDetailActivity d = Robolectric.buildActivity(CouponDetailActivity.class, next).setup().get();
        assertEquals("订单编号:DD201805120001", ((TextView) d.findViewById(R.id.txt_ordernum)).getText().toString());
        assertEquals("微信:300", ((TextView) d.findViewById(R.id.txt_payway_price)).getText().toString());
    }

    @Test
    public void signedOutShowsTheServersReasonAndNoCoupons() {
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        idleUntil(() -> "您尚未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.lly_nodata).getVisibility());
    }
}
