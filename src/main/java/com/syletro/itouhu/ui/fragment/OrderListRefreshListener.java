package com.syletro.itouhu.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class OrderListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LessorOrderListFragment fragment;

    OrderListRefreshListener(LessorOrderListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the updating toast and spinner, then loads with true as retry does; the scroll
     * listener passes false. The context is the fragment's.
     */
    @Override
    public void onRefresh() {
        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_order_list_updating));
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadOrders(true);
    }
}
