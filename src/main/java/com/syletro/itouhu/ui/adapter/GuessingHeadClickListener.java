/*
 * Carries one guessing row's adapter and item so that an avatar tap can hand the author's liver id
 * to whatever listener the adapter holds at click time.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.GuessingItem;

final class GuessingHeadClickListener implements View.OnClickListener {

	final GuessingAdapter adapter;
	final GuessingItem item;
	
	GuessingHeadClickListener(GuessingAdapter adapter, GuessingItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Forwards only for a positive author liver id.
		if (item.getAuthor().getLiverId() > 0 && adapter.listener != null) {
			adapter.listener.onGuessingSelected(item.getAuthor().getLiverId());
		}
	}

}
