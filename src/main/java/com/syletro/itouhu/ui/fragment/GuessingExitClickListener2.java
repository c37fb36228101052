/*
 * Asks the user to confirm leaving the guessing editor. The dialog's confirm button goes to
 * GuessingExitConfirmListener2, which is handed this listener to reach the fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;

final class GuessingExitClickListener2 implements View.OnClickListener {
	
	final MomentsSendGuessingFragment fragment;
	
	GuessingExitClickListener2(MomentsSendGuessingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		DialogUtils.showCancelConfirmDialog(fragment.context, 
				fragment.context.getString(R.string.dialog_message_exit_edit_text),
				new GuessingExitConfirmListener2(this));
	}
}
