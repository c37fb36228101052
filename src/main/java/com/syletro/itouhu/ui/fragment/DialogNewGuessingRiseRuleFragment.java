/*
 * Supplies the rise rule's title and message to the shared info dialog layout.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * States how the target rise of a guessing is judged.
 */
public class DialogNewGuessingRiseRuleFragment extends InfoDialogFragment {

    public static DialogNewGuessingRiseRuleFragment newInstance() {
        return new DialogNewGuessingRiseRuleFragment();
    }

    @Override
    int getTitleId() {
        return R.string.dialog_title_rise_rule;
    }

    @Override
    int getMessageId() {
        return R.string.dialog_message_rise_rule;
    }

    @Override
    View.OnClickListener createCloseListener() {
        // Created on each onCreateView call and bound to this dialog instance for its close
        // button.
        return new RiseRuleDismissListener(this);
    }
}
