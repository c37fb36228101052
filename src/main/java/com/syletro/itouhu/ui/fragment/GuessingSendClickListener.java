/*
 * Asks the fragment's send listener to open photo picking, tagged as coming from guessing sending
 * and passing the photos already chosen; nothing happens without a listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingSendClickListener implements View.OnClickListener {

    final MomentsNewSendGuessingFragment fragment;

    GuessingSendClickListener(MomentsNewSendGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        if (fragment.listener != null) {
            fragment.listener.onPickPhotos("send_guessing", fragment.selectedPhotos);
        }
    }
}
