/*
 * Click handler that asks the adapter's listener to start a reply, passing the moment's form and
 * the given author; with no listener set the tap does nothing.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.Moment;

final class CommentClickListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final Moment moment;
	private final AuthorProfile user;
	private final int position;

	CommentClickListener(MomentsAdapter adapter, Moment moment, int position, AuthorProfile user) {
		this.adapter = adapter;
		this.moment = moment;
		this.position = position;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		if (null != adapter.listener) {
			// MomentsAdapter builds this with the moment id as position, so that id fills both the
			// momentId and replyId arguments.
			adapter.listener.onReplyClick(moment.getForm(), position, position, user);
		}
	}

}
