package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * 竞猜没有猜中时的提示对话框.
 */
public class DialogGuessingGuessFailFragment extends GuessingInfoDialogFragment {

    public DialogGuessingGuessFailFragment() {
        super(R.string.dialog_title_guess_fail, R.string.dialog_message_guess_fail);
    }

    public static DialogGuessingGuessFailFragment newInstance() {
        return new DialogGuessingGuessFailFragment();
    }

    @Override
    final View.OnClickListener closeListener() {
        return new GuessingGuessFailDismissListener(this);
    }
}
