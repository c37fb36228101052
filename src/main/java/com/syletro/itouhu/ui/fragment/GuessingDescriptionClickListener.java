/*
 * Opens the guessing description dialog on click, showing it through the host activity's support
 * fragment manager under a fixed tag.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingDescriptionClickListener implements View.OnClickListener {

    final MomentsNewSendGuessingFragment fragment;

    GuessingDescriptionClickListener(MomentsNewSendGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        DialogGuessingDescFragment.newInstance()
                .show(fragment.getActivity().getSupportFragmentManager(), "guessing_description_dialog_fragment");
    }
}
