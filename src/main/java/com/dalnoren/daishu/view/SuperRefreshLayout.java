/*
 * Swipe-refresh container that also detects load-more on an attached ListView. A refresh, started
 * by a pull or by setRefreshingLoad, and a load-more both set the shared mLoading flag and call
 * the listener. onLoadComplete clears that flag and hides the circle. Load-more fires only when it
 * is enabled, the list is idle with its last item visible, nothing is loading or refreshing, and a
 * listener is set. The ListView comes from setListView, or is found on a layout pass while none is
 * set.
 */
package com.dalnoren.daishu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView, plus load-more when the list is scrolled to its last item
 * (only after {@link #setCanLoadMore()}). Both end with {@link #onLoadComplete()}.
 */
public class SuperRefreshLayout extends SwipeRefreshLayout {

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    /**
     * Main-looper handler, so posted refreshes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SuperRefreshLayoutListener mListener;
    private ListView mListView;
    private boolean mCanLoadMore;
    private boolean mLoading;
    private boolean mAtLastItem;
    private boolean mRefreshPending;

    public SuperRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                fireRefresh();
            }
        });
    }

    public void setListView(ListView listView) {
        mListView = listView;
        // Replaces any scroll listener already set on the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more is checked only when scrolling stops, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    tryLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Last item visible: with 20 rows, first 15 and 5 visible, 15 + 5 >= 20 holds. An
                // empty list never counts.
                mAtLastItem = total > 0 && first + visible >= total;
            }
        });
    }

    public void setCanLoadMore() {
        mCanLoadMore = true;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    /** Shows the refreshing circle and fires onRefreshing on the next main-loop turn. */
    public void setRefreshingLoad() {
        setRefreshing(true);
        // Repeated calls before the post runs queue only one refresh.
        if (mRefreshPending) {
            return;
        }
        mRefreshPending = true;
        // Posted, so a listener set right after this call still gets the refresh.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRefreshPending = false;
                fireRefresh();
            }
        });
    }

    /** Ends a refresh or a load-more. */
    public void onLoadComplete() {
        mLoading = false;
        setRefreshing(false);
    }

    private void fireRefresh() {
        mLoading = true;
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    private void tryLoadMore() {
        // mLoading blocks a second load-more until onLoadComplete. isRefreshing keeps a load-more
        // from overlapping a visible refresh.
        if (mCanLoadMore && mAtLastItem && !mLoading && !isRefreshing() && mListener != null) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (mListView != null) {
            // A pull can start a refresh only when the list is scrolled to its top, even when the
            // list is nested deeper than a direct child.
            return mListView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on each layout until a ListView is found or set; after that, that list is kept.
        if (mListView == null) {
            ListView found = findListView(this);
            if (found != null) {
                setListView(found);
            }
        }
    }

    /**
     * Depth-first search in child order that returns the first ListView, or null.
     */
    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
