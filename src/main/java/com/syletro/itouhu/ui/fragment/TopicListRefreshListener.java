/*
 * Maps pull gestures on the topic list to reloads. Pulling down reloads the newest topics and
 * re-enables pull-up loading through the static refreshLayout when it exists; pulling up loads
 * older topics.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class TopicListRefreshListener implements
		OnRefreshListener {
	
	final MomentsTopicListFragment fragment;
	
	public TopicListRefreshListener(MomentsTopicListFragment momentsTopicListFragment) {
		fragment = momentsTopicListFragment;
	}

	@Override
	public final void onPullDownToRefresh() { // 下拉刷新监听，下拉加载最新话题
		MomentsTopicListFragment.reloadTopics(fragment, true);
		if (MomentsTopicListFragment.refreshLayout != null) {
			MomentsTopicListFragment.refreshLayout.setPullLoadEnabled(true);
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		//  上拉加载更早的话题
		MomentsTopicListFragment.reloadTopics(fragment, false);
	}
}
