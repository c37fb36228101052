/*
 * Pull-to-refresh handler for live room interactions. A refresh calls loadInteractions(true) and
 * re-enables load-more on the refresh layout, while load-more calls loadInteractions(false).
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class LiveRoomRefreshListener implements OnRefreshListener {

	final LiveRoomInteractionFragment fragment;

	@Override
	public final void onRefresh() {
		fragment.loadInteractions(true);
        if (fragment.refreshLayout != null)
            fragment.refreshLayout.setLoadMoreEnabled(true);
	}

	@Override
	public final void onLoadMore() {
		fragment.loadInteractions(false);
	}

	public LiveRoomRefreshListener(LiveRoomInteractionFragment owner) {
		fragment = owner;
	}
}
