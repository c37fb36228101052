/*
 * Handles a swipe-to-refresh gesture on the balance detail list. It shows an "updating" toast and
 * keeps the refresh spinner visible. It then calls loadData for the shared static currentTab with
 * true, whereas the scroll listener passes false when loading more.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class BalanceDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WalletBalanceDetailListFragment fragment;

    BalanceDetailRefreshListener(WalletBalanceDetailListFragment owner) {
        fragment = owner;
    }

    @Override public final void onRefresh() {
        ToastHelper.showMessage(fragment.activity,
                fragment.activity.getString(R.string.toast_get_balance_detail_list_updating));
        fragment.refreshLayout.setRefreshing(true);
        this.fragment.loadData(WalletBalanceDetailListFragment.currentTab, true);
    }
}
