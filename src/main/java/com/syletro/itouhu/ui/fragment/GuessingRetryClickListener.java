/*
 * Retries the guessing list after a failure by reloading it, the same refresh call the error view
 * makes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingRetryClickListener implements View.OnClickListener {

    final MomentsNewGuessingFragment fragment;

    GuessingRetryClickListener(MomentsNewGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        fragment.loadData(true);
    }
}
