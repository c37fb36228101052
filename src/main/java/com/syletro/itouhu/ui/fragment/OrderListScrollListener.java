/*
 * Loads the next page of orders when the list stops scrolling at its last item. onScrolled records
 * the last visible position in a static field. onScrollStateChanged compares that field with the
 * item count.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v7.widget.RecyclerView;

final class OrderListScrollListener extends RecyclerView.OnScrollListener {
    final LessorOrderListFragment fragment;

    OrderListScrollListener(LessorOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Example: with 20 items and position 19 last visible, 19 + 1 equals 20. So state 1 is set
        // and more orders load, unless the static isFinished flag is set.
        if (fragment.adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE
                && (LessorOrderListFragment.pageIndex + 1 == fragment.adapter.getItemCount())
                && !LessorOrderListFragment.isFinished) {
            fragment.adapter.setState(1);
            fragment.loadOrders(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Remember the last visible item position in the list.
        LessorOrderListFragment.pageIndex = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
