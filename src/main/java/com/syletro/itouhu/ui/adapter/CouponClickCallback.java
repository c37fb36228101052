/*
 * Receives the coupon item whose row was tapped in a selectable coupon list.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.CouponItem;

public interface CouponClickCallback {
	void onCouponClick(CouponItem item);
}
