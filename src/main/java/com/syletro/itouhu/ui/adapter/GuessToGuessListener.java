/*
 * Click handler that sends the stored moment id and the moment's guessing stock code to the
 * adapter listener's onGuessClick; the guessing info is read at tap time and must be non-null
 * then.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.Moment;

final class GuessToGuessListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final int position;

	private final Moment moment;

	GuessToGuessListener(MomentsAdapter adapter, int position, Moment moment) {
		this.adapter = adapter;
		this.position = position;
		this.moment = moment;
	}

	@Override
	public final void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onGuessClick(position, moment.getGuessingInfo().getStockCode());
		}
	}
}
