/*
 * On confirm, hands the source tag and the current photo paths to the result listener, if one is
 * set, and then closes the dialog.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class PhotoPreviewDialogConfirmListener implements View.OnClickListener {
    final PhotoPreviewDialogFragment fragment;

    PhotoPreviewDialogConfirmListener(PhotoPreviewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onConfirm(this.fragment.fromSource, this.fragment.photoPaths);
        }

        // The dismiss also runs when no listener is set.
        this.fragment.dismiss();
    }
}
