/*
 * Supplies a ViewPager with pages taken by position from the fragment list given at construction,
 * so the page count always equals that list's current size.
 */
package com.syletro.itouhu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments = null;
	private FragmentManager fragmentManager;

	public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.fragmentManager = fm;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	/**
	 * Keeps the base answer, which treats every page as unchanged, so a data-set change does not
	 * rebuild existing pages.
	 */
	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
