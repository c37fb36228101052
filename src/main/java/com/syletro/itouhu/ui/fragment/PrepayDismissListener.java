/*
 * Cancel button of the pay dialog; it only closes the dialog, so no payment-result query is
 * started.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

/**
 * 提交确认对话框点击监听器
 */
final class PrepayDismissListener implements DialogInterface.OnClickListener {

    final PrepayClickListener parent;

    PrepayDismissListener(PrepayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
