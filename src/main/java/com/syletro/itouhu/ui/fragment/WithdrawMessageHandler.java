/*
 * Runs a withdrawal when message 11 arrives, casting message.obj to the bank card String given to
 * the fragment's withdraw; any other message code is ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

final class WithdrawMessageHandler extends Handler {

    final WalletBalanceWithdrawFragment fragment;

    WithdrawMessageHandler(WalletBalanceWithdrawFragment owner) {
        fragment = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 11) {
            String bankcard = (String) message.obj;
            fragment.withdraw(bankcard);
        }
    }
}
