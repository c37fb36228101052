/*
 * Clicking the empty-list view reloads the topic list from the newest page, the same call that a
 * pull-down refresh makes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class TopicEmptyClickListener implements View.OnClickListener {
	final MomentsTopicListFragment fragment;
	
	TopicEmptyClickListener(MomentsTopicListFragment momentsTopicListFragment) {
		fragment = momentsTopicListFragment;
	}

	@Override
	public final void onClick(View v) {
		MomentsTopicListFragment.reloadTopics(fragment, true);
	}
}
