package com.dalnoren.daishu.adapter.carControl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalnoren.daishu.fragment.carcontrol.CarManageFrament;
import com.dalnoren.daishu.fragment.carcontrol.CarServiceFragment;
import com.dalnoren.daishu.fragment.carcontrol.ControlCarFragment1;

/**
 * The car-control host's three pages, in tab order: 车控 (control), 服务 (service), 管理 (cars).
 */
public class CarControlFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;

    public CarControlFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position.
        // Position 2 and above give CarManageFrament, and the count follows the titles.
        switch (position) {
            case 0:
                return new ControlCarFragment1();
            case 1:
                return new CarServiceFragment();
            default:
                return new CarManageFrament();
        }
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
