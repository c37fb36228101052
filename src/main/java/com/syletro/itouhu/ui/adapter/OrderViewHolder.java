/*
 * Caches the views of one order row so OrderListAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.TextView;

import com.syletro.itouhu.data.Order;

final class OrderViewHolder {
	public TextView collectionTitleView;
	public TextView softwareNameView;
	public TextView beginTimeView;
	public TextView endTimeView;
	public TextView statusView;
	public TextView totalAmountView;
	
	public Order order = null;
}
