package com.dalnoren.daishu.adapter.ChangeCar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager pages made of ready views, one title per page (for TabLayout.setupWithViewPager).
 */
public class ChangeCarStoreVpAdatper extends PagerAdapter {

    private final List<View> mViews;
    private final String[] mTitles;

    public ChangeCarStoreVpAdatper(List<View> views, String[] titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its view, as instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Pages are not recreated: the same view is re-added, so destroyItem must have removed it
        // first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be at least as long as the views list.
        return mTitles[position];
    }
}
