/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;

/**
 * 关闭对话框.
 */
final class ApplySupportSoftwareDismissListener implements DialogInterface.OnClickListener {

    final ApplySupportSoftwareActivity activity;

    ApplySupportSoftwareDismissListener(final ApplySupportSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It dismisses the dialog passed in, so the same listener works for any dialog it is
        // attached to.
        dialog.dismiss();
    }
}
