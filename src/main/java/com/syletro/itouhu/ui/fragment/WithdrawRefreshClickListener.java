package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class WithdrawRefreshClickListener implements android.view.View.OnClickListener {

    final WalletBalanceWithdrawFragment fragment;

    WithdrawRefreshClickListener(WalletBalanceWithdrawFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        // Each click checks the amount and asks for the pay password.
        fragment.confirmWithdraw();
    }
}
