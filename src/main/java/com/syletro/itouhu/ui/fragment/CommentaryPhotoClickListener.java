/*
 * Opens a photo preview dialog for the commentary editor, starting at the photo that was clicked.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import java.util.ArrayList;

final class CommentaryPhotoClickListener implements View.OnClickListener {
	
	final MomentsSendCommentaryFragment fragment;
	/**
	 * Position of the clicked photo in photos; the preview opens at this index.
	 */
	final int index;
	final ArrayList<String> photos;
	
	CommentaryPhotoClickListener(MomentsSendCommentaryFragment fragment, int index, ArrayList<String> photos) {
		this.fragment = fragment;
		this.index = index;
		this.photos = photos;
	}

	@Override
	public void onClick(View v) {
		// Uses the host activity's support fragment manager, so the fragment must be attached when
		// the click arrives. "send_commentary" is the same category string the send listener
		// passes.
		PhotoPreviewDialogFragment.newInstance("send_commentary",
				index, photos).show(fragment.getActivity().getSupportFragmentManager(),
						"photo_preview_dialog_fragment");
	}
}
