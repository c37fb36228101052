/*
 * Dialog OK button handler that only dismisses the dialog it was clicked in.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;

/**
 * 关闭对话框.
 */
final class BaseActivityOkDismissListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    BaseActivityOkDismissListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
