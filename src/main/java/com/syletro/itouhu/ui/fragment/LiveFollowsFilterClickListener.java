/*
 * Click handler that forwards to the fragment listener's onEmptyAction and ignores the click when
 * no listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class LiveFollowsFilterClickListener implements View.OnClickListener {

	final LiveMyFollowsFragment fragment;

	@Override
	public final void onClick(View view) {
		if (fragment.listener != null)
			fragment.listener.onEmptyAction();
	}

	LiveFollowsFilterClickListener(LiveMyFollowsFragment owner) {
		fragment = owner;
	}
}
