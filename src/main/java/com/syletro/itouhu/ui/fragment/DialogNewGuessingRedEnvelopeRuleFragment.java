package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * 红包和体验券使用规则对话框.
 */
public class DialogNewGuessingRedEnvelopeRuleFragment extends GuessingInfoDialogFragment {

    public DialogNewGuessingRedEnvelopeRuleFragment() {
        super(R.string.dialog_title_red_envelope_rule, R.string.dialog_message_red_envelope_rule);
    }

    public static DialogNewGuessingRedEnvelopeRuleFragment newInstance() {
        return new DialogNewGuessingRedEnvelopeRuleFragment();
    }

    @Override
    final View.OnClickListener closeListener() {
        return new RedEnvelopeRuleDismissListener(this);
    }
}
