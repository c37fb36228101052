/*
 * Pull-to-refresh handler that reloads the list as a refresh and requests the next page on
 * load-more.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class ViewpointRefreshListener implements OnRefreshListener {

    final LiveRoomViewpointFragment fragment;

    public ViewpointRefreshListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        LiveRoomViewpointFragment.requestLoadList(fragment, true);

        if (fragment.refreshLayout != null) {
            // Load-more is switched back on with each refresh, so paging can continue from the
            // reloaded list.
            fragment.refreshLayout.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onLoadMore() {
        LiveRoomViewpointFragment.requestLoadList(fragment, false);
    }

}
