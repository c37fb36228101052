/*
 * Switches between the ongoing and history order tabs. Each branch swaps the pressed and normal
 * backgrounds and text colors of the two buttons, then sets the fragment's static currentTab to 0
 * or 1. If that tab's cached list is null or empty, it hides the tips and loads the orders;
 * otherwise it shows the cached list. Clicks from any other view id change nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class OrderTabClickListener implements View.OnClickListener {
	final MyOrderListFragment fragment;
	
	OrderTabClickListener(MyOrderListFragment myOrderListFragment) {
		fragment = myOrderListFragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_list_tab_left:
			fragment.leftTabButton.setBackgroundResource(R.drawable.tab_box_left_pressed);
			fragment.rightTabButton.setBackgroundResource(R.drawable.tab_box_right_normal);
			fragment.leftTabButton.setTextColor(fragment.getResources().getColor(
					R.color.custom_tab_button_pressed_text_color));
			fragment.rightTabButton.setTextColor(fragment.getResources().getColor(
					R.color.custom_tab_button_normal_text_color));
			// currentTab is also read by the refresh, scroll and retry listeners to pick which
			// list they act on.
			MyOrderListFragment.currentTab = 0;
			if (MyOrderListFragment.ongoingOrders == null || MyOrderListFragment.ongoingOrders.size() == 0) {
				MyOrderListFragment.hideTips(fragment);
				fragment.loadOngoingOrders();
			} else {
				fragment.showOngoingList(); 
			}
			break;
		case R.id.my_order_list_tab_right:
			fragment.leftTabButton.setBackgroundResource(R.drawable.tab_box_left_normal);
			fragment.rightTabButton.setBackgroundResource(R.drawable.tab_box_right_pressed);
			fragment.leftTabButton.setTextColor(fragment.getResources().getColor(
					R.color.custom_tab_button_normal_text_color));
			fragment.rightTabButton.setTextColor(fragment.getResources().getColor(
					R.color.custom_tab_button_pressed_text_color));
			MyOrderListFragment.currentTab = 1;
			if (MyOrderListFragment.historyOrders == null || MyOrderListFragment.historyOrders.size() == 0) {
				MyOrderListFragment.hideTips(fragment);
				MyOrderListFragment.loadHistoryOrders(fragment, true);
			} else {
				fragment.showHistoryList();
			}
			break;
		}
	}
	
}
