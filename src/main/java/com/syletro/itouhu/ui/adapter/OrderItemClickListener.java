/*
 * Reports a tapped order row to HistoryOrderListAdapter's clickListener. It keeps the row's holder
 * rather than an order, so holder.order is read at tap time and gives whatever order the holder
 * carries then. A null clickListener ignores the tap.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

final class OrderItemClickListener implements View.OnClickListener {
	final HistoryOrderListAdapter owner;
	final HistoryOrderListAdapter.ItemViewHolder holder;
	
	OrderItemClickListener(HistoryOrderListAdapter owner, HistoryOrderListAdapter.ItemViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v) {
		if (owner.clickListener != null) {
			owner.clickListener.onOrderSelected(holder.order);
		}
	}
}
