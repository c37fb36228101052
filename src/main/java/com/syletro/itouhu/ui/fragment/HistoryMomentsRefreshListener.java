package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class HistoryMomentsRefreshListener implements OnRefreshListener {

    /** The Fragment. */
    final HistoryMomentsFragment fragment;

    /**
     * Instantiates a new History moments refresh listener.
     *
     * @param fragment the Fragment
     */
    public HistoryMomentsRefreshListener(HistoryMomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Start loading data.
        HistoryMomentsFragment.startLoading(fragment, true);
        // Every refresh turns load-more back on. Load-more appends, with the refresh flag false.
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setLoadMoreEnabled(true);
        }
    }

    @Override
    public final void onLoadMore() {
        // Start loading data.
        HistoryMomentsFragment.startLoading(fragment, false);
    }
}
