/*
 * Pull-to-refresh handler for the follows list: a refresh reloads through refreshData, while a
 * load-more request does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class LiveFollowsRefreshListener implements OnRefreshListener {

	final LiveMyFollowsFragment fragment;

	@Override
	public final void onRefresh() {
		fragment.refreshData();
	}

	@Override
	public final void onLoadMore() {
	}

	public LiveFollowsRefreshListener(LiveMyFollowsFragment owner) {
		fragment = owner;
	}
}
