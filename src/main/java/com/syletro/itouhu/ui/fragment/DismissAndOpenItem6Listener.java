/*
 * Dialog button handler that closes the dialog and then passes key 6 to WalletOverviewFragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

/**
 * 关闭对话框，并打开钱包第6项页面的回调
 */
final class DismissAndOpenItem6Listener implements DialogInterface.OnClickListener {

    final WalletOverviewFragment fragment;

    DismissAndOpenItem6Listener(WalletOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Key 6 is the same number PaySettingClickListener sends for the set-password row.
        WalletOverviewFragment.notifyKeyClick(fragment, 6);
    }
}
