/*
 * Keeps the photo preview dialog's current index and its position label in step with the pager.
 * The scroll callbacks do nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.view.ViewPager;

import com.syletro.itouhu.R;

public final class PhotoPreviewDialogPageListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewDialogFragment fragment;

    public PhotoPreviewDialogPageListener(PhotoPreviewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // The delete handler removes the photo at this stored index.
        this.fragment.currentIndex = index;
        // The label is one-based: selecting index 1 of 3 photos passes 2 and 3 to the format
        // string.
        this.fragment.indicatorView.setText(PhotoPreviewDialogFragment.hostActivity.getString(
                R.string.title_photo_indicator, Integer.valueOf(1 + index),
                Integer.valueOf(this.fragment.photoPaths.size())));
    }
}
