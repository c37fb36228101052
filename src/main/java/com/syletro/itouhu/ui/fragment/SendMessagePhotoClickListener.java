/*
 * Click handler bound to one photo thumbnail. It passes the thumbnail's index and the path list
 * captured at construction to the listener's onPhotoSelected.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import java.util.ArrayList;

final class SendMessagePhotoClickListener implements View.OnClickListener {
    final SendMessageFragment fragment;
    /**
     * Fixed when the listener is created, so each thumbnail needs its own instance.
     */
    final int index;
    final ArrayList photoPaths;

    SendMessagePhotoClickListener(SendMessageFragment fragment, int index, ArrayList photoPaths) {
        this.fragment = fragment;
        this.index = index;
        this.photoPaths = photoPaths;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null)
            fragment.listener.onPhotoSelected(index, photoPaths);
    }

}
