/*
 * Dialog button handler that closes the dialog and then passes key 4 to WalletOverviewFragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

/**
 * 关闭对话框，并打开钱包第4项页面的回调
 */
final class DismissAndOpenItem4Listener implements DialogInterface.OnClickListener {

    final WalletOverviewFragment fragment;

    DismissAndOpenItem4Listener(WalletOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Key 4 is the same code WalletOverviewClickListener sends for the person certification
        // row.
        WalletOverviewFragment.notifyKeyClick(fragment, 4);
    }
}
