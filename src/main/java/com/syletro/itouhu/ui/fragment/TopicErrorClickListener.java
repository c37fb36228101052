/*
 * Clicking the error view retries the topic list by reloading it from the newest page, as the
 * empty-view click does.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class TopicErrorClickListener implements View.OnClickListener {
	final MomentsTopicListFragment fragment;
	
	TopicErrorClickListener(MomentsTopicListFragment momentsTopicListFragment) {
		fragment = momentsTopicListFragment;
	}

	@Override
	public final void onClick(View v) {
		MomentsTopicListFragment.reloadTopics(fragment, true);
	}
}
