/*
 * Dialog button handler that only dismisses the dialog it belongs to, without starting or stopping
 * a download.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;

/**
 * 关闭.
 */
final class BaseActivityDialogDismissListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    BaseActivityDialogDismissListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
