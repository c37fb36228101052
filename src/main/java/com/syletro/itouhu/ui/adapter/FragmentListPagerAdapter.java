/*
 * Serves a caller-built list of fragments to a ViewPager, one page per list entry in list order.
 */
package com.syletro.itouhu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentListPagerAdapter extends FragmentPagerAdapter {

    public FragmentListPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the prebuilt instance; FragmentPagerAdapter calls this only when it has no
        // fragment stored for that page yet.
        return fragments.get(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        // The superclass returns POSITION_UNCHANGED, so changing the list does not make the pager
        // drop pages it already holds.
        return super.getItemPosition(object);
    }

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
}
