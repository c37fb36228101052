/*
 * Dialog button handler for WalletOverviewFragment that closes the dialog it belongs to.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

/**
 * 关闭对话框的点击事件
 */
final class CloseDialogListenerF implements DialogInterface.OnClickListener {
    final WalletOverviewFragment fragment;

    CloseDialogListenerF(WalletOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Every button index gets the same action.
        dialogInterface.dismiss();
    }
}
