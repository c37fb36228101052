/*
 * Connects the pull-to-refresh view to the collection list: a refresh calls loadLivers(true) and a
 * load-more request calls loadLivers(false).
 */
package com.syletro.itouhu.ui;

import com.syletro.pulltorefresh.OnRefreshListener;

/**
 * 
 * 收藏/关注的达人页面分页+下拉刷新实现接口监听
 * 
 */
public final class LiverCollectionRefreshListener implements OnRefreshListener {

	final LiverCollectionActivity activity;

	public LiverCollectionRefreshListener(LiverCollectionActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadLivers(true);
	}

	@Override
	public final void onLoadMore() {

		activity.loadLivers(false);
	}

}
