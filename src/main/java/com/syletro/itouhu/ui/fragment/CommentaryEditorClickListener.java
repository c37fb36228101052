/*
 * Submits the commentary on click by calling the fragment's sendCommentary, the same path as the
 * keyboard Send action.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CommentaryEditorClickListener implements View.OnClickListener{
	
	final MomentsSendCommentaryFragment fragment;

	CommentaryEditorClickListener(MomentsSendCommentaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.sendCommentary();
	}

}
