/*
 * Routes a click on the guessing action view to the fragment's static sendGuessing and passes the
 * owning fragment, so the send uses that fragment's state.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingActionClickListener implements View.OnClickListener {

    final MomentsNewSendGuessingFragment fragment;

    GuessingActionClickListener(MomentsNewSendGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        MomentsNewSendGuessingFragment.sendGuessing(fragment);
    }
}
