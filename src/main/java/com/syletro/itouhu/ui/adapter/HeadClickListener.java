package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.Moment;

final class HeadClickListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final Moment moment;

	HeadClickListener(MomentsAdapter adapter, Moment moment) {
		this.adapter = adapter;
		this.moment = moment;
	}

	@Override
	public final void onClick(View v) {
		// Taps are ignored when the author's liver id is zero or less.
		if (moment.getAuthor().getLiverId() > 0) {
			if (null != adapter.listener) {
				adapter.listener.onHeadClick(moment.getAuthor()
						.getLiverId());
			}
		}
	}

}
