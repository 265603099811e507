/*
 * Keeps one swipe layout for the whole process as the current one, so that other layouts can be
 * held still while it is set. A layout registers through setSwipeLayout. Callers then ask
 * isShouldSwipe, close the current layout, or clear it back to null.
 */
package com.dalnoren.daishu.view.alan;

public class SwipeLayoutManager {
    private static SwipeLayoutManager mSM = new SwipeLayoutManager();
    private SwipeLayout currentSlayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return mSM;
    }

    public void setSwipeLayout(SwipeLayout swipeLayout) {
        currentSlayout = swipeLayout;
    }

    /**
     * 清空
     */
    public void clearCurrentSlayout() {
        currentSlayout = null;
    }

    /**
     * 关闭侧滑，让当前侧滑开关
     */
    public void closeCurrentSlayout() {
        if(currentSlayout!=null){
            currentSlayout.close();
        }
    }

    /**
     * 当前侧滑如果打开和关闭，其他的都不能动
     */
    public boolean isShouldSwipe(SwipeLayout swipeLayout) {
        // True when no layout is registered or when the caller is the registered layout, so every
        // other layout gets false.
        return currentSlayout == null || swipeLayout == currentSlayout;
    }

}
