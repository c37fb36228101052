/*
 * Closes the successful-guess result dialog on any click, with no callback to the host.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingGuessSuccessDismissListener implements View.OnClickListener {
    final DialogGuessingGuessSuccessFragment fragment;

    GuessingGuessSuccessDismissListener(DialogGuessingGuessSuccessFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }
}
