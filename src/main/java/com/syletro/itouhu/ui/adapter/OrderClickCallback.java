/*
 * Receives the ongoing order of the row the user tapped.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.OngoingOrderItem;

public interface OrderClickCallback {
	void onOrderSelected(OngoingOrderItem item);
}
