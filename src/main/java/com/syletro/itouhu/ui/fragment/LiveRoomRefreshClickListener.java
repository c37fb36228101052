/*
 * Click handler that requests a refresh load of the live room interactions by calling
 * loadInteractions(true).
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class LiveRoomRefreshClickListener implements View.OnClickListener {

	final LiveRoomInteractionFragment fragment;

	@Override
	public final void onClick(View v) {
        fragment.loadInteractions(true);
	}

	LiveRoomRefreshClickListener(LiveRoomInteractionFragment owner) {
		fragment = owner;
    }
}
