/*
 * Reloads the tab named by the fragment's static currentTab on each click, passing true to
 * loadData, the same call the tab listener makes for an uncached tab.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class BalanceDetailRefreshClickListener implements android.view.View.OnClickListener {

    final WalletBalanceDetailListFragment fragment;

    BalanceDetailRefreshClickListener(WalletBalanceDetailListFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadData(WalletBalanceDetailListFragment.currentTab, true);
    }
}
