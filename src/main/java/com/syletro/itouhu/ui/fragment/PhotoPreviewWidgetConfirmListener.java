/*
 * Passes the preview widget's current photo paths to its result listener when confirm is clicked.
 * Unlike the dialog version, it closes nothing itself.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class PhotoPreviewWidgetConfirmListener implements View.OnClickListener {
    final PhotoPreviewWidgetFragment fragment;

    PhotoPreviewWidgetConfirmListener(PhotoPreviewWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onConfirm(this.fragment.photoPaths);
        }
    }
}
