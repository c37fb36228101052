/*
 * Keeps the fragment's countView showing how many characters of the guessing text remain as the
 * text changes.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class GuessingTextWatcher implements TextWatcher {
	
	final MomentsSendGuessingFragment fragment;

	GuessingTextWatcher(MomentsSendGuessingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only onTextChanged does any work; the before and after callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows how many of the 500 allowed characters are left
		if (!TextUtils.isEmpty(fragment.editText.getText())) {
			// The length is read from editText, not from s. For example, 75 characters gives 500 -
			// 75 = 425.
			int mLength = fragment.editText.getText().length();
			if (mLength < 500) {
				fragment.countView.setText((500 - mLength) + "");
			} else {
				// At 500 or more characters the count is clamped to "0" rather than going
				// negative.
				fragment.countView.setText("0");
			}
		} else {
			// Empty text shows the full allowance.
			fragment.countView.setText("500");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
