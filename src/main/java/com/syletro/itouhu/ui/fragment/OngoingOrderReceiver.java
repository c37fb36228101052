/*
 * Shows or hides the given fragment's tips in response to broadcasts: the order-ongoing action
 * turns them on and the none-ongoing action turns them off. A null context, intent or action, or
 * any other action, leaves the tips unchanged.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OngoingOrderReceiver extends BroadcastReceiver {
	final BaseOngoingOrderFragment fragment;

	OngoingOrderReceiver(BaseOngoingOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}

		final String action = intent.getAction();
		if (action == null) {
			return;
		}
		if ("com.syletro.itouhu.action.order.ongoing".equals(action)) {
			fragment.setTipsVisible(true);
		} else if ("com.syletro.itouhu.action.order.none.ongoing".equals(action)) {
			fragment.setTipsVisible(false);
		}
	}
}
