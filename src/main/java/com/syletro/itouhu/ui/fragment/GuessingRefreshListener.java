/*
 * Connects pull-to-refresh to the guessing fragment: a refresh reloads the list and turns
 * load-more back on, while load-more asks for the next page.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class GuessingRefreshListener implements OnRefreshListener {

	final MomentsNewGuessingFragment fragment;

    public GuessingRefreshListener(MomentsNewGuessingFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onRefresh() {
		
		fragment.loadData(true);
        if (MomentsNewGuessingFragment.refreshLayout != null) {
            MomentsNewGuessingFragment.refreshLayout.setLoadMoreEnabled(true);
        }
	}
	
	@Override
	public final void onLoadMore() {
		
		fragment.loadData(false);
	}
}
