package com.syletro.itouhu.ui.fragment;

import android.support.v4.view.ViewPager;

import com.syletro.itouhu.R;

public final class PhotoPreviewWidgetPageListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewWidgetFragment fragment;

    public PhotoPreviewWidgetPageListener(PhotoPreviewWidgetFragment paramPhotoPreviewWidgetFragment) {
        this.fragment = paramPhotoPreviewWidgetFragment;
    }

    @Override
    public void onPageScrollStateChanged(int paramInt) {

    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

    }

    /**
     * Tracks the shown page. For the indicator, index 0 displays as position 1.
     */
    @Override
    public void onPageSelected(int paramInt) {
        this.fragment.currentIndex = paramInt;
        this.fragment.indicatorView.setText(PhotoPreviewWidgetFragment.hostActivity.getString(
                R.string.title_photo_indicator, Integer.valueOf(1 + paramInt),
                Integer.valueOf(this.fragment.photoPaths.size())));
    }

}
