/*
 * Click handler holding one order number; each tap hands that value to the fragment's callPhone.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class OrderNoClickListener implements View.OnClickListener {

	final BaseUserOrderFragment fragment;
	final String orderNo;

	OrderNoClickListener(BaseUserOrderFragment fragment, String orderNo) {
		this.fragment = fragment;
		this.orderNo = orderNo;
	}

	@Override
	public final void onClick(View v) {
		fragment.callPhone(orderNo);
	}
}
