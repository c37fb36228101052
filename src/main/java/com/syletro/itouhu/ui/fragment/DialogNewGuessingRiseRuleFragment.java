package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * 涨幅计算规则对话框.
 */
public class DialogNewGuessingRiseRuleFragment extends GuessingInfoDialogFragment {

    public DialogNewGuessingRiseRuleFragment() {
        super(R.string.dialog_title_rise_rule, R.string.dialog_message_rise_rule);
    }

    public static DialogNewGuessingRiseRuleFragment newInstance() {
        return new DialogNewGuessingRiseRuleFragment();
    }

    @Override
    final View.OnClickListener closeListener() {
        return new RiseRuleDismissListener(this);
    }
}
