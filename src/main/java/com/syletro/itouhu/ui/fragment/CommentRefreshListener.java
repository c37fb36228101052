/*
 * Connects the pull gestures of the comment list to comment reloads. Pulling down reloads the
 * newest comments and re-enables pull-up loading when the layout exists; pulling up loads older
 * ones.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class CommentRefreshListener implements
		OnRefreshListener {
	
	final MomentsTopicCommentFragment fragment;
	
	public CommentRefreshListener(MomentsTopicCommentFragment momentsTopicCommentFragment) {
		fragment = momentsTopicCommentFragment;
	}

	@Override
	public final void onPullDownToRefresh() { // 下拉刷新监听，下拉加载最新评论
		MomentsTopicCommentFragment.reloadComments(fragment, true);
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.setPullLoadEnabled(true);
		}
	}

	@Override
	public final void onPullUpToRefresh() { //上拉加载更早的评论
		MomentsTopicCommentFragment.reloadComments(fragment, false);
	}
}
