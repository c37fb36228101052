/*
 * Forwards a back click on the topic comment fragment to its listener's onBackClick. Nothing
 * happens when no listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class TopicCommentClickListener implements View.OnClickListener {
	final MomentsTopicCommentFragment fragment;

	TopicCommentClickListener(MomentsTopicCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onBackClick();
		}
	}
}
