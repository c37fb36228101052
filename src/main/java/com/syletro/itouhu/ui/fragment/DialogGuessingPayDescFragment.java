package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * 付费查看股票代码的说明对话框.
 */
public class DialogGuessingPayDescFragment extends GuessingInfoDialogFragment {

    public DialogGuessingPayDescFragment() {
        super(R.string.dialog_title_guessing_pay_desc, R.string.dialog_message_guessing_pay_desc);
    }

    public static DialogGuessingPayDescFragment newInstance() {
        return new DialogGuessingPayDescFragment();
    }

    @Override
    final View.OnClickListener closeListener() {
        return new GuessingPayDescDismissListener(this);
    }
}
