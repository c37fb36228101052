/*
 * Tracks the selected page of the photo browser widget and updates its position label. It also
 * toggles the action bar: every scroll state change hides the bar, while each scroll step and each
 * page selection shows it again.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.syletro.itouhu.R;

public final class PhotoBrowserWidgetPageListener implements ViewPager.OnPageChangeListener {
    final PhotoBrowserWidgetFragment fragment;

    public PhotoBrowserWidgetPageListener(PhotoBrowserWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This fires for every state change, including the return to idle, so the bar stays hidden
        // after the pager settles unless a later callback shows it.
        this.fragment.actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a drag or settle is under way.
        this.fragment.actionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSelected(int index) {
        this.fragment.currentIndex = index;
        // The label is one-based: selecting index 0 of 4 photos passes 1 and 4 to the format
        // string.
        this.fragment.indicatorView.setText(PhotoBrowserWidgetFragment.hostActivity.getString(
                R.string.title_photo_indicator, Integer.valueOf(1 + index),
                Integer.valueOf(this.fragment.photoPaths.size())));
        this.fragment.actionBar.setVisibility(View.VISIBLE);
    }
}
