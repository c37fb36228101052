/*
 * Deletes the photo on screen from the preview widget, rebuilds the pager from the shortened page
 * list and steps the selection back one page. Deleting the last photo reports a null path list to
 * the listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.FragmentTabAdapter;

final class PhotoPreviewWidgetDeleteListener implements View.OnClickListener {
    final PhotoPreviewWidgetFragment fragment;

    PhotoPreviewWidgetDeleteListener(PhotoPreviewWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Paths and page fragments are removed at the same index, which keeps the two lists
        // parallel.
        this.fragment.photoPaths.remove(this.fragment.currentIndex);
        this.fragment.fragments.remove(this.fragment.currentIndex);

        if ((this.fragment.photoPaths.size() == 0) && (this.fragment.listener != null)) {
            // Unlike the dialog variant, nothing is dismissed here, so the code goes on to rebuild
            // an empty pager.
            this.fragment.listener.onConfirm(null);
        }

        this.fragment.pagerAdapter = null;
        this.fragment.pagerAdapter = new FragmentTabAdapter(this.fragment.getChildFragmentManager(), this.fragment.fragments);
        this.fragment.viewPager.setAdapter(this.fragment.pagerAdapter);
        // The selection steps back one page and is clamped at 0 below: deleting index 3 selects 2,
        // and deleting index 0 stays at 0.
        this.fragment.currentIndex -= 1;

        if (this.fragment.currentIndex < 0) {
            this.fragment.currentIndex = 0;
        }

        this.fragment.viewPager.setCurrentItem(this.fragment.currentIndex);
        // The total comes from the shortened list.
        this.fragment.indicatorView.setText(PhotoPreviewWidgetFragment.hostActivity.getString(
                R.string.title_photo_indicator, Integer.valueOf(1 + this.fragment.currentIndex),
                Integer.valueOf(this.fragment.photoPaths.size())));
    }
}
