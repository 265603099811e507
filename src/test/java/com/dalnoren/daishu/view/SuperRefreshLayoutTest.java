/*
 * Checks SuperRefreshLayout's refresh and load-more callbacks around a 30-row ListView in a real
 * activity. listen counts onRefreshing and onLoadMore calls in two fields. scrollTo feeds the
 * list's own scroll listener a scroll and then an idle state, as if a scroll stopped with the
 * given row last. Load-more must fire only after setCanLoadMore, only at the last row, and not
 * again until onLoadComplete.
 */
package com.dalnoren.daishu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SuperRefreshLayoutTest {
    private SuperRefreshLayout layout;
    private ListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SuperRefreshLayout(activity);
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(30, "row")));
        layout.addView(list);
        activity.setContentView(layout);
        // Idling runs any work posted while the layout was attached, before a test reads the
        // list's scroll listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void listen() {
        layout.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    /** What the ListView reports when a scroll comes to rest with the given last visible row. */
    private void scrollTo(int lastVisible) {
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        // The first visible row is lastVisible minus 9, with 10 visible rows out of 30. For 29
        // that means rows 20 to 29, the end of the list; for 20 it means rows 11 to 20.
        l.onScroll(list, lastVisible - 9, 10, 30);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void setRefreshingLoadFiresOnRefreshingEvenWhenTheListenerComesAfter() {
        // setRefreshingLoad is called before any listener is set. Idling afterwards must still
        // give exactly one onRefreshing, so the callback runs later rather than at the call.
        layout.setRefreshingLoad();
        listen();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        layout.onLoadComplete();
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void loadMoreFiresAtTheLastRowOnlyWhenAllowedAndNotLoading() {
        listen();
        scrollTo(29);
        // Load-more stays off until setCanLoadMore is called.
        assertEquals("no setCanLoadMore", 0, loads);
        layout.setCanLoadMore();
        scrollTo(20);
        assertEquals("not at the last row", 0, loads);
        scrollTo(29);
        assertEquals(1, loads);
        // While the first load has not completed, another scroll to the end must not fire again.
        // After onLoadComplete the next scroll to the end does fire.
        scrollTo(29);
        assertEquals("still loading", 1, loads);
        layout.onLoadComplete();
        scrollTo(29);
        assertEquals(2, loads);
    }
}
