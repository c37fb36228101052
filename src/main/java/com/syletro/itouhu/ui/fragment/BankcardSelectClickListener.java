/*
 * Opens BankcardManagerActivity on each click with the extra bankcard_mode set to 0, and starts it
 * for a result under request code 111, so the fragment's result handler receives the reply under
 * that code.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.BankcardManagerActivity;

final class BankcardSelectClickListener implements android.view.View.OnClickListener {
    final WalletBalanceWithdrawFragment fragment;

    BankcardSelectClickListener(WalletBalanceWithdrawFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.context, BankcardManagerActivity.class);
        intent.putExtra("bankcard_mode", 0);
        fragment.startActivityForResult(intent, 111);
    }
}
