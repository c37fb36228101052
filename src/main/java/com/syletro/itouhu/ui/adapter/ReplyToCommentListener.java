/*
 * Click handler for one reply line that asks the adapter's listener to start a reply to it,
 * passing the moment's form, both stored ids and the reply's author; it does nothing without a
 * listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.Moment;

final class ReplyToCommentListener implements View.OnClickListener {

	private final MomentsAdapter adapter;
	private final Moment moment;
	/**
	 * MomentsAdapter passes the moment id here and the reply's own id as replyId.
	 */
	private final int commentId;
	private final int replyId;
	private final AuthorProfile replyUser;

	ReplyToCommentListener(MomentsAdapter adapter, Moment moment, int commentId, int replyId, AuthorProfile replyUser) {
		this.adapter = adapter;
		this.moment = moment;
		this.commentId = commentId;
		this.replyId = replyId;
		this.replyUser = replyUser;
	}

	@Override
	public final void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onReplyClick(moment.getForm(), commentId, replyId, replyUser);
		}
	}

}
