/*
 * Reacts to a pull-down gesture by reloading the home fragment's data with loadData(true). It
 * clears the refresh layout's load-more flags when that layout exists. Pull-up does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class HomeRefreshListener implements OnRefreshListener {
    final MainHomeFragment fragment;

    public HomeRefreshListener(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        fragment.loadData(true);
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setLoadingMore(false);
            fragment.refreshLayout.setLoadMoreComplete(false);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
