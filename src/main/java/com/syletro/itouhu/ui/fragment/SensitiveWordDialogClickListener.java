/*
 * Dialog button handler that starts deleting the interaction at the stored position, but only when
 * the login and network check passes. The button pressed is not checked.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class SensitiveWordDialogClickListener implements DialogInterface.OnClickListener {

	final LiveRoomInteractionFragment fragment;
	final int pos;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment.checkLoginAndNetwork(LiveRoomInteractionFragment.activityContext))
			fragment.startDeleteInteraction(pos);
	}

	SensitiveWordDialogClickListener(LiveRoomInteractionFragment owner, int position) {
		fragment = owner;
		pos = position;
	}
}
