/*
 * Reloads the guessing list when the error view is clicked, using the same refresh call as
 * pull-to-refresh.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingErrorClickListener implements View.OnClickListener {

    final MomentsNewGuessingFragment fragment;

    GuessingErrorClickListener(MomentsNewGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        fragment.loadData(true);
    }
}
