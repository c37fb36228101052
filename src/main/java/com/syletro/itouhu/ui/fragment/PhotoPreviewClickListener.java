/*
 * Opens the photo preview dialog at a fixed index over the company fragment's photo paths, with
 * the "apply_enter_company" tag that matches the license photo request.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import java.util.ArrayList;

final class PhotoPreviewClickListener implements View.OnClickListener {

    final TApplyEnterCompanyFragment fragment;

    final int index;

    /**
     * The list is held by reference, so the preview shows it as it is at tap time.
     */
    final ArrayList photos;

    PhotoPreviewClickListener(TApplyEnterCompanyFragment fragment, int index, ArrayList photoPaths) {
        this.fragment = fragment;
        this.index = index;
        this.photos = photoPaths;
    }

    @Override
    public void onClick(View v) {
        PhotoPreviewDialogFragment dialogFragment = PhotoPreviewDialogFragment.newInstance("apply_enter_company", index, photos);
        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "photo_preview_dialog_fragment");
    }
}
