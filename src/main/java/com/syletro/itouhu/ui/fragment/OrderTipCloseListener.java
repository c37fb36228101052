/*
 * Hides the network error view and retries loading the current tab: tab 0 reloads ongoing orders,
 * and any other tab reloads history orders from the start.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class OrderTipCloseListener implements View.OnClickListener {
	final MyOrderListFragment fragment;
	
	OrderTipCloseListener(MyOrderListFragment myOrderListFragment) {
		fragment = myOrderListFragment;
	}


	@Override
	public final void onClick(View v) {
		fragment.networkErrorLayout.setVisibility(View.GONE);
		if (MyOrderListFragment.currentTab == 0) {
			fragment.loadOngoingOrders();
		} else {
			MyOrderListFragment.loadHistoryOrders(fragment, true);
		}
	}
	
}
