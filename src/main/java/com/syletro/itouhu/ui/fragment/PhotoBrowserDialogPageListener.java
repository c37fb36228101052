/*
 * Keeps the photo browser dialog's current index and its position label in step with the pager.
 * The scroll callbacks do nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.view.ViewPager;

import com.syletro.itouhu.R;

public final class PhotoBrowserDialogPageListener implements ViewPager.OnPageChangeListener {
    final PhotoBrowserDialogFragment fragment;

    public PhotoBrowserDialogPageListener(PhotoBrowserDialogFragment fragment) {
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
        // Recorded so the fragment knows which photo is showing.
        this.fragment.currentIndex = index;
        // The index is zero-based but the label is one-based: selecting index 2 out of 5 photos
        // passes 3 and 5 to the format string.
        this.fragment.indicatorText.setText(PhotoBrowserDialogFragment.context.getString(
                R.string.title_photo_indicator, Integer.valueOf(1 + index),
                Integer.valueOf(this.fragment.photoPaths.size())));
    }
}
