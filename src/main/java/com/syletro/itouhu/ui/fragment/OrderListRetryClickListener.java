/*
 * Retry handler that reloads the order list with true, as pull-to-refresh does, but shows no toast
 * or spinner.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class OrderListRetryClickListener implements View.OnClickListener {
    final LessorOrderListFragment fragment;

    OrderListRetryClickListener(LessorOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadOrders(true);
    }
}
