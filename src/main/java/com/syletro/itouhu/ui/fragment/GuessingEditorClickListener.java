/*
 * Submits the guess on click by calling the fragment's sendGuessing, the same path as the keyboard
 * Send action.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingEditorClickListener implements View.OnClickListener{
	
	final MomentsSendGuessingFragment fragment;
	
	GuessingEditorClickListener(MomentsSendGuessingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.sendGuessing();
	}
}
