/*
 * Closes the guessing description dialog on any click of the view it is attached to.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingDescDismissListener implements View.OnClickListener {

    final DialogGuessingDescFragment fragment;

    GuessingDescDismissListener(DialogGuessingDescFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }
}
