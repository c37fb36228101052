package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class WithdrawRefreshClickListener implements android.view.View.OnClickListener {

    final WalletBalanceWithdrawFragment fragment;

    WithdrawRefreshClickListener(WalletBalanceWithdrawFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        // Each click reloads the wallet data through the fragment.
        fragment.loadWallet();
    }
}
