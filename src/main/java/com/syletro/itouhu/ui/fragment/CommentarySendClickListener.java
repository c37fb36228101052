/*
 * Asks the host, through the fragment's listener, to pick photos for the "send_commentary"
 * category, and hands over the fragment's current photoList. Nothing happens when no listener is
 * set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CommentarySendClickListener implements View.OnClickListener {

	final MomentsSendCommentaryFragment fragment;

	CommentarySendClickListener(MomentsSendCommentaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onPickPhotos("send_commentary", fragment.photoList);
		}
	}

}
