/*
 * Frame whose first child fills it and whose second child sits just past its right edge; sliding
 * means scrolling the frame horizontally between 0 and the menu width. A mostly horizontal drag
 * past the touch slop is taken from the children and the parent, and the scroll follows the
 * finger. On release the row snaps open if it is past half the menu width, and closed otherwise.
 * open and close report to SwipeLayoutManager, and a touch down for which isShouldSwipe is false
 * closes the manager's current row.
 */
package com.dalnoren.daishu.view.alan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides left to reveal a menu: the first child is the row, the second the menu
 * placed to its right. Only one row is open at a time (SwipeLayoutManager).
 */
public class SwipeLayout extends FrameLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownScroll;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, w, h);
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Placed outside the visible bounds; scrolling by its width brings it into view.
            menu.layout(w, 0, w + menu.getMeasuredWidth(), h);
        }
    }

    private int menuWidth() {
        // Zero without a second child, so open and dragging then do not move the row.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    public void open() {
        scrollTo(menuWidth(), 0);
        SwipeLayoutManager.getInstance().setSwipeLayout(this);
    }

    public void close() {
        scrollTo(0, 0);
        if (SwipeLayoutManager.getInstance().isShouldSwipe(this)) {
            SwipeLayoutManager.getInstance().clearCurrentSlayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Records the scroll at touch down, so a drag that starts on an open row continues
                // from the open position.
                mDownScroll = getScrollX();
                mDragging = false;
                if (!SwipeLayoutManager.getInstance().isShouldSwipe(this)) {
                    SwipeLayoutManager.getInstance().closeCurrentSlayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Only a horizontal move beyond the slop, and larger than the vertical move,
                // becomes a drag. Vertical moves are left to the parent list.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    // Stops the parent list from taking the gesture for scrolling while the row is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the event stream, so later moves reach this view even when no child took
                // the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left scrolls right by the same amount. With a 200 px menu,
                // starting at 0, a move 80 px left scrolls to 80, and any move past 200 stops at
                // 200.
                int x = (int) (mDownScroll - (ev.getX() - mDownX));
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A release past half the menu snaps open. With a 200 px menu, a release at 101
                // opens and one at 100 closes.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
