/*
 * Connects pull-to-refresh to the moments fragment. A refresh reloads moments and re-enables
 * load-more on the shared static refresh layout, and load-more asks for the next page.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class MomentsRefreshListener implements OnRefreshListener {

	final MomentsMainFragment fragment;

    public MomentsRefreshListener(MomentsMainFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onRefresh() {
		
		fragment.loadMoments(true);

        if (MomentsMainFragment.refreshLayout != null) {
            MomentsMainFragment.refreshLayout.setLoadMoreEnabled(true);
        }
	}
	
	@Override
	public final void onLoadMore() {
		
		fragment.loadMoments(false);
	}
}
