/*
 * Reloads the topic's comments on click through MomentsTopicCommentFragment.reloadComments, always
 * passing true as its flag.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class TopicCommentLoadClickListener implements View.OnClickListener {
	final MomentsTopicCommentFragment fragment;

	TopicCommentLoadClickListener(MomentsTopicCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MomentsTopicCommentFragment.reloadComments(fragment, true);
	}
}
