/*
 * Opens a photo preview dialog for one photo of a guessing draft. Each listener captures that
 * photo's index together with the whole URL list, so the preview receives both its starting
 * position and every photo.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import java.util.ArrayList;

final class GuessingPhotoClickListener implements View.OnClickListener {

    final MomentsNewSendGuessingFragment fragment;
    final int index;
    final ArrayList photoUrls;

    GuessingPhotoClickListener(MomentsNewSendGuessingFragment fragment, int index, ArrayList photoUrls) {
        this.fragment = fragment;
        this.index = index;
        this.photoUrls = photoUrls;
    }

    @Override
    public final void onClick(View v) {

        PhotoPreviewDialogFragment.newInstance("send_guessing", index, photoUrls)
                .show(fragment.getActivity().getSupportFragmentManager(), "photo_preview_dialog_fragment");
    }
}
