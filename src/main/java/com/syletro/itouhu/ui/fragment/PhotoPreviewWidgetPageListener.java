/*
 * Keeps the photo preview widget's current index and its position label in step with the pager.
 * The scroll callbacks do nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.view.ViewPager;

import com.syletro.itouhu.R;

public final class PhotoPreviewWidgetPageListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewWidgetFragment fragment;

    public PhotoPreviewWidgetPageListener(PhotoPreviewWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The delete handler removes the photo at this stored index.
        this.fragment.currentIndex = position;
        // The label is one-based: selecting position 0 of 2 photos passes 1 and 2 to the format
        // string.
        this.fragment.indicatorView.setText(PhotoPreviewWidgetFragment.hostActivity.getString(
                R.string.title_photo_indicator, Integer.valueOf(1 + position),
                Integer.valueOf(this.fragment.photoPaths.size())));
    }

}
