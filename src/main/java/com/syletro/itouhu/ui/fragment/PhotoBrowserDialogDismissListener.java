/*
 * Closes the photo browser dialog when the bound view is clicked, by calling dismiss on the owning
 * fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class PhotoBrowserDialogDismissListener implements View.OnClickListener {
    final PhotoBrowserDialogFragment fragment;

    PhotoBrowserDialogDismissListener(PhotoBrowserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.dismiss();
    }
}
