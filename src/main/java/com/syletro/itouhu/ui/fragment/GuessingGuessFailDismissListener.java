/*
 * Closes the failed-guess result dialog on any click, with no callback to the host.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingGuessFailDismissListener implements View.OnClickListener {
    final DialogGuessingGuessFailFragment fragment;

    GuessingGuessFailDismissListener(DialogGuessingGuessFailFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }
}
