/*
 * Opens the status screen for a tapped ongoing order. Order type 0 goes to the lessee screen, and
 * any other type goes to the lessor screen. Before the screen starts, the order id is saved in
 * preferences and the whole order is converted to a Bundle that becomes the intent's extras.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.ui.LesseeOrderStatusActivity;
import com.syletro.itouhu.ui.LessorOrderStatusActivity;
import com.syletro.itouhu.util.AppPrefs;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderListFragment fragment;
	
	OrderItemClickListener(MyOrderListFragment myOrderListFragment) {
		fragment = myOrderListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes ongoingAdapter directly for the id, the type and the Bundle.
		String orderId = fragment.ongoingAdapter.getOrderAt(position).getOrderId();
		int orderType = fragment.ongoingAdapter.getOrderAt(position).getOrderType();
		AppPrefs.setShowOrderId(MyOrderListFragment.hostActivity, orderId);
		Bundle bundle = Order.toBundle(fragment.ongoingAdapter.getOrderAt(position));
		Intent intent;
		if (orderType == 0) {
			intent = new Intent(MyOrderListFragment.hostActivity, LesseeOrderStatusActivity.class);
		} else {
			intent = new Intent(MyOrderListFragment.hostActivity, LessorOrderStatusActivity.class);
		}
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
