/*
 * Retry button handler that reloads the follows list by calling the fragment's refreshData.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class LiveFollowsRetryClickListener implements View.OnClickListener {

	final LiveMyFollowsFragment fragment;

	@Override
	public final void onClick(View view) {
		fragment.refreshData();
	}

	LiveFollowsRetryClickListener(LiveMyFollowsFragment owner) {
		fragment = owner;
	}
}
