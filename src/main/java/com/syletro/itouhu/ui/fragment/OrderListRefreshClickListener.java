/*
 * On any click, reloads the lessor order list by calling the fragment's loadOrders with true.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class OrderListRefreshClickListener implements View.OnClickListener {
    final LessorOrderListFragment fragment;

    OrderListRefreshClickListener(LessorOrderListFragment lessorOrderListFragment) {
        this.fragment = lessorOrderListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadOrders(true);
    }
}
