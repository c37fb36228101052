/*
 * Fills InfoDialogFragment's title, message and button layout with the guessing description
 * strings.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * Explains how a guessing is published and paid for.
 */
public class DialogGuessingDescFragment extends InfoDialogFragment {

    public static DialogGuessingDescFragment newInstance() {
        return new DialogGuessingDescFragment();
    }

    @Override
    int getTitleId() {
        return R.string.dialog_title_guessing_desc;
    }

    @Override
    int getMessageId() {
        return R.string.dialog_message_guessing_desc;
    }

    @Override
    View.OnClickListener createCloseListener() {
        // Each call yields a fresh listener bound to this dialog; InfoDialogFragment sets it on
        // the close button during onCreateView.
        return new GuessingDescDismissListener(this);
    }
}
