package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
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
        return list.getCount() == 0 ? "" : ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_content)).getText().toString();
    }

    static void clickTab(View root, int tabLayout, int index) {
        TabLayout tab = root.findViewById(tabLayout);
        ((ViewGroup) tab.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void postingOrMyListNeedsALogin() {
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
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        fragment.onLoadmore(board.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);
        // A posted demand, then a closed one, after a load-more: the board reloads from page 1.
        a.findViewById(R.id.lly_add).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getCount() == 5);
        fragment.onLoadmore(board.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_click).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getCount() == 5);

        clickTab(board, R.id.tab, 1);
        idleUntil(() -> list.getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_click).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), next.getComponent().getClassName());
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
        idleUntil(() -> "空调不制冷".equals(firstText(list)) && list.getCount() == 1);
        assertEquals(View.GONE, part(a, ServiceMainFrament.class).getView().getVisibility());

        clickTab(mine, R.id.tab_two, 2);
        idleUntil(() -> list.getCount() == 5);
        fragment.onLoadmore(mine.findViewById(R.id.refresh));
        idleUntil(() -> list.getCount() == 6);
        clickTab(mine, R.id.tab_two, 1);
        idleUntil(() -> "常规保养".equals(firstText(list)));
        clickTab(mine, R.id.tab_one, 1);
        idleUntil(() -> "内饰清洗".equals(firstText(list)) && list.getCount() == 1);

        a.findViewById(R.id.lly_pingtai).performClick();
        idleUntil(() -> part(a, ServiceMainFrament.class).getView().getVisibility() == View.VISIBLE);
    }
}
