/*
 * Drives paging for the balance detail list. onScrolled records the last visible position in the
 * static pageIndex. When scrolling settles, onScrollStateChanged checks that this position is the
 * last adapter item and that the current tab is not finished. Only then does it set the adapter's
 * load state to 2 and call loadData with false.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v7.widget.RecyclerView;

final class BalanceDetailScrollListener extends RecyclerView.OnScrollListener {
    final WalletBalanceDetailListFragment fragment;

    BalanceDetailScrollListener(WalletBalanceDetailListFragment owner) {
        fragment = owner;
    }

    @Override public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //not loading data where there is no adapter.
        if (null == fragment.adapter){
            return;
        }
        //only when scrolling has stopped.
        if (newState != RecyclerView.SCROLL_STATE_IDLE){
            return;
        }
        //It is scroll to last item.
        if (WalletBalanceDetailListFragment.pageIndex + 1 != fragment.adapter.getItemCount()){
            return;
        }
        //Get current tab finished state.
        boolean finished = WalletBalanceDetailListFragment.currentTab == 2 ?
                WalletBalanceDetailListFragment.incomeFinished :
                (WalletBalanceDetailListFragment.currentTab == 3 ?
                        WalletBalanceDetailListFragment.expenseFinished :
                        WalletBalanceDetailListFragment.allFinished);
        //no more data.
        if (finished){
            return;
        }
        //set footer view state.
        fragment.adapter.setLoadState(2);
        fragment.loadData(WalletBalanceDetailListFragment.currentTab, false);
    }

    @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Updated on every scroll event, so the idle check above sees the latest position.
        WalletBalanceDetailListFragment.pageIndex = this.fragment.layoutManager.findLastVisibleItemPosition();
    }
}
