/*
 * Fills the shared info layout with the wrong-guess title and message; MomentGuessTask shows it
 * when the result is not 0.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * Tells the user that the guessed stock code was wrong.
 */
public class DialogGuessingGuessFailFragment extends InfoDialogFragment {

    public static DialogGuessingGuessFailFragment newInstance() {
        return new DialogGuessingGuessFailFragment();
    }

    @Override
    int getTitleId() {
        return R.string.dialog_title_guessing_guess_fail;
    }

    @Override
    int getMessageId() {
        return R.string.dialog_message_guessing_guess_fail;
    }

    @Override
    View.OnClickListener createCloseListener() {
        // The close button gets a new listener bound to this dialog.
        return new GuessingGuessFailDismissListener(this);
    }
}
