/*
 * On a swipe refresh, shows an updating toast, then turns on the spinner and reloads the list for
 * the current tab. Tab 1 reloads history orders from the start, and any other value reloads
 * ongoing orders.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class OrderListRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

	final MyOrderListFragment fragment;
	
	OrderListRefreshListener2(MyOrderListFragment myOrderListFragment) {
		fragment = myOrderListFragment;
	}


	@Override
	public final void onRefresh() {
		ToastHelper.showMessage(MyOrderListFragment.hostActivity,
				MyOrderListFragment.hostActivity.getString(R.string.toast_order_list_updating));
		
		if (MyOrderListFragment.currentTab == 1) {
			fragment.historyRefreshLayout.setRefreshing(true);
			MyOrderListFragment.loadHistoryOrders(fragment, true);
		} else {
			fragment.ongoingRefreshLayout.setRefreshing(true);
			fragment.loadOngoingOrders();
		}
	}
	
}
