/*
 * Lets the keyboard's Send action submit the guess through the fragment's sendGuessing, the same
 * method the editor's click listener calls.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class GuessingEditorActionListener2 implements TextView.OnEditorActionListener {
	
	final MomentsSendGuessingFragment fragment;
	
	GuessingEditorActionListener2(MomentsSendGuessingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true marks the action consumed; every other action returns false, so the
		// default editor handling still applies.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			fragment.sendGuessing();
			return true;
		}
		return false;
	}
}
