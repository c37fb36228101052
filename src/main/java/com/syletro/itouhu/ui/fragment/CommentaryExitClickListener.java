/*
 * Asks the user to confirm leaving the commentary editor. The dialog's confirm button goes to
 * CommentaryExitConfirmListener, which is handed this listener so it can reach the fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;

final class CommentaryExitClickListener implements View.OnClickListener {
	
	final MomentsSendCommentaryFragment fragment;

	CommentaryExitClickListener(MomentsSendCommentaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showCancelConfirmDialog(fragment.context, 
				fragment.context.getString(R.string.dialog_message_exit_edit_text),
				new CommentaryExitConfirmListener(this));
	}

}
