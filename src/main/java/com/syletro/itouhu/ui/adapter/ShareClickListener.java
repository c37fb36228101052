/*
 * Click handler for the share area that calls the adapter listener's onCommentAction with the
 * stored value, the moment's form and the author's nickname as the content argument.
 * MomentsAdapter stores the moment id as position.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.Moment;

final class ShareClickListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final int position;

	private final Moment moment;

	ShareClickListener(MomentsAdapter adapter, int position, Moment moment) {
		this.adapter = adapter;
		this.position = position;
		this.moment = moment;
	}

	@Override
	public final void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onCommentAction(position, moment.getForm(), moment.getAuthor().getNickname());
		}
	}

}
