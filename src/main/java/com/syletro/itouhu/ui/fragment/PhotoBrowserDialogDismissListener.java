package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Closes the photo browser dialog on click and does nothing else.
 */
final class PhotoBrowserDialogDismissListener implements View.OnClickListener {
    final PhotoBrowserDialogFragment fragment;

    PhotoBrowserDialogDismissListener(PhotoBrowserDialogFragment paramPhotoBrowserDialogFragment) {
        this.fragment = paramPhotoBrowserDialogFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.dismiss();
    }
}
