package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class HistoryLivesRefreshListener implements OnRefreshListener {

    /** The Fragment. */
    final HistoryLivesFragment fragment;

    /**
     * Instantiates a new History lives refresh listener.
     *
     * @param fragment the Fragment
     */
    public HistoryLivesRefreshListener(HistoryLivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Start loading data.
        HistoryLivesFragment.startLoading(fragment, true);
        // Every refresh turns load-more back on. Load-more appends, with the refresh flag false.
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setLoadMoreEnabled(true);
        }
    }

    @Override
    public final void onLoadMore() {
        // Start loading data.
        HistoryLivesFragment.startLoading(fragment, false);
    }
}
