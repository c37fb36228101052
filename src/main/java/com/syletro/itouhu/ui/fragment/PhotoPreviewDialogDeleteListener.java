/*
 * Deletes the photo on screen from the preview dialog, rebuilds the pager from the shortened page
 * list and steps the selection back one page. When the last photo is deleted and a listener is
 * set, it reports a null path list and dismisses the dialog.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.FragmentTabAdapter;

final class PhotoPreviewDialogDeleteListener implements View.OnClickListener {
    final PhotoPreviewDialogFragment fragment;

    PhotoPreviewDialogDeleteListener(PhotoPreviewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Paths and page fragments are removed at the same index, which keeps the two lists
        // parallel.
        this.fragment.photoPaths.remove(this.fragment.currentIndex);
        this.fragment.fragments.remove(this.fragment.currentIndex);

        if ((this.fragment.photoPaths.size() == 0) && (this.fragment.listener != null)) {
            this.fragment.listener.onConfirm(this.fragment.fromSource, null);
            this.fragment.dismiss();
        }

        this.fragment.pagerAdapter = null;
        // A fresh adapter over the shortened list is built, and setAdapter below makes the pager
        // rebuild its pages.
        this.fragment.pagerAdapter = new FragmentTabAdapter(this.fragment.getChildFragmentManager(), this.fragment.fragments);

        this.fragment.viewPager.setAdapter(this.fragment.pagerAdapter);
        // The selection steps back one page and is clamped at 0: deleting index 2 selects 1, and
        // deleting index 0 stays at 0.
        this.fragment.currentIndex -= 1;
        if (this.fragment.currentIndex < 0) {
            this.fragment.currentIndex = 0;
        }

        this.fragment.viewPager.setCurrentItem(this.fragment.currentIndex);
        // The total comes from the already shortened list, so deleting one of 3 photos shows a
        // count of 2.
        this.fragment.indicatorView.setText(PhotoPreviewDialogFragment.hostActivity.getString(
                R.string.title_photo_indicator, Integer.valueOf(1 + this.fragment.currentIndex),
                Integer.valueOf(this.fragment.photoPaths.size())));
    }
}
