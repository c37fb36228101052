/*
 * Handles the guessing exit dialog's confirm button by telling the fragment's listener to discard,
 * reaching the fragment through the parent click listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class GuessingExitConfirmListener2 implements DialogInterface.OnClickListener {
	
	final GuessingExitClickListener2 parent;
	
	GuessingExitConfirmListener2(GuessingExitClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener set, confirming has no effect.
		if (parent.fragment.listener != null) {
			parent.fragment.listener.onDiscard();
		}
	}
}
