/*
 * Click handler that closes the live room reply panel through the fragment's hideReplyPanel.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class LiveRoomCloseClickListener implements View.OnClickListener {

	final LiveRoomInteractionFragment fragment;

	@Override
	public final void onClick(View view) {
		fragment.hideReplyPanel();
	}

	LiveRoomCloseClickListener(LiveRoomInteractionFragment owner) {
		fragment = owner;
	}
}
