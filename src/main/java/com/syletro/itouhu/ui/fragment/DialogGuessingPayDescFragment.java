/*
 * Supplies the pay-description title and text for the shared info dialog layout.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * Explains what paying to see a guessing's stock code gives.
 */
public class DialogGuessingPayDescFragment extends InfoDialogFragment {

    public static DialogGuessingPayDescFragment newInstance() {
        return new DialogGuessingPayDescFragment();
    }

    @Override
    int getTitleId() {
        return R.string.dialog_title_guessing_pay_desc;
    }

    @Override
    int getMessageId() {
        return R.string.dialog_message_guessing_pay_desc;
    }

    @Override
    View.OnClickListener createCloseListener() {
        // A new dismiss listener bound to this dialog, which InfoDialogFragment sets on its close
        // button.
        return new GuessingPayDescDismissListener(this);
    }
}
