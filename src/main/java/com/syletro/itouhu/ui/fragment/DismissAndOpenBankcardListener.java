/*
 * Dialog button handler that closes the dialog and then opens BankcardManagerActivity from
 * WalletOverviewFragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.syletro.itouhu.ui.BankcardManagerActivity;

/**
 * 关闭对话框，并跳转到银行卡管理页面的回调
 */
final class DismissAndOpenBankcardListener implements DialogInterface.OnClickListener {

    final WalletOverviewFragment fragment;

    DismissAndOpenBankcardListener(WalletOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(fragment.context, BankcardManagerActivity.class);
        // Uses plain startActivity, so no result comes back, unlike the bank card row in
        // WalletOverviewClickListener, which starts the same screen with request code 111.
        fragment.startActivity(intent);
    }
}
