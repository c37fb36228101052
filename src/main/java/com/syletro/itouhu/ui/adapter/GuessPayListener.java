/*
 * Click handler for the pay button that sends the stored moment id, the moment's guessing stock
 * code and its watch price to the adapter's listener; it does nothing when no listener is set.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.Moment;

final class GuessPayListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final int position;

	private final Moment moment;

	GuessPayListener(MomentsAdapter adapter, int position, Moment moment) {
		this.adapter = adapter;
		this.position = position;
		this.moment = moment;
	}

	@Override
	public final void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onGuessPay(position, moment.getGuessingInfo().getStockCode(), moment.getGuessingInfo().getWatchPrice());
		}
	}

}
