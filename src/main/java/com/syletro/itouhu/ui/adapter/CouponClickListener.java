/*
 * Forwards a tap on an eligible coupon row to the owning adapter's CouponClickCallback, passing
 * the item that row was bound to.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.CouponItem;

final class CouponClickListener implements View.OnClickListener {
	final CouponListAdapter owner;
	final CouponItem item;
	
	CouponClickListener(CouponListAdapter owner, CouponItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// The listener is read when the tap happens, so it may be set after binding; a null
		// listener ignores the tap.
		if (owner.listener != null) {
			owner.listener.onCouponClick(item);
		}
	}
	
}
