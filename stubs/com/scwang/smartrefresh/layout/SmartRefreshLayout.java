// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, "Loadmore" spelling):
// a small working replacement with only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Wraps one content view. Pulling down while the content is at its top refreshes; pulling up at
 * its end, or scrolling the content to its end, loads more. Each runs until its finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    /**
     * No header is drawn. The content slides by half the finger's travel, so with this 40dp
     * threshold a release after about 80dp of drag starts a refresh or load. Example: at density
     * 2, mTrigger is 80px and the finger must move 160px.
     */
    private final float mTrigger;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private int mPull; // 1 pulling down, -1 pulling up, 0 none
    private boolean mWasAtEnd;

    /** Loads more when a scroll (or a layout, e.g. setSelection) brings the content to its end. */
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View target = scrollTarget();
                    boolean atEnd = target.canScrollVertically(-1) && !target.canScrollVertically(1);
                    if (atEnd && !mWasAtEnd) {
                        loadmore();
                    }
                    mWasAtEnd = atEnd;
                }
            };
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutWatcher =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mScrollWatcher.onScrollChanged();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 40 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    private void refresh() {
        if (!mRefreshing && !mLoading && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh(this);
        }
    }

    private void loadmore() {
        if (mEnableLoadmore && !mRefreshing && !mLoading && mLoadmoreListener != null) {
            mLoading = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /** The scrolling view inside the content (list, recycler, scroll or web view), else the content. */
    private View scrollTarget() {
        View found = findScrolling(this);
        return found != null ? found : (getChildCount() > 0 ? getChildAt(0) : this);
    }

    private static View findScrolling(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (child instanceof AbsListView || child instanceof RecyclerView || child instanceof ScrollView
                    || child instanceof NestedScrollView || child instanceof WebView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrolling((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0 && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            View target = scrollTarget();
            if (dy > mTouchSlop && !target.canScrollVertically(-1) && mRefreshListener != null) {
                mPull = 1;
            } else if (dy < -mTouchSlop && !target.canScrollVertically(1) && mEnableLoadmore
                    && mLoadmoreListener != null) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                shift(mPull > 0 ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
                if (mPull > 0 && offset >= mTrigger) {
                    refresh();
                } else if (mPull < 0 && -offset >= mTrigger) {
                    loadmore();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                shift(0);
                mPull = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves only the content. Nothing fills the gap it leaves, unlike the library, which shows a
     * default header or footer there.
     */
    private void shift(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }
}
