package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.GuessingItem;

final class GuessingRiseClickListener implements View.OnClickListener {

	final HomeAdapter owner;
	final GuessingItem item;

	GuessingRiseClickListener(final HomeAdapter owner, final GuessingItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		// Only a positive author liver id is passed on, as a follow click. An id of 0 or below ignores
		// the click.
		if (this.item.getAuthor().getLiverId() > 0) {
			if (owner.listener != null) {
				owner.listener.onFollowClick(item.getAuthor().getLiverId());
			}
		}
	}
}
