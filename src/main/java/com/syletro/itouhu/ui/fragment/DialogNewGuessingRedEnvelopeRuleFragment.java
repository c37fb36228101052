/*
 * Supplies the red envelope rule's title and message to InfoDialogFragment's shared layout.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * States the rule of the guessing's red envelope.
 */
public class DialogNewGuessingRedEnvelopeRuleFragment extends InfoDialogFragment {

    public static DialogNewGuessingRedEnvelopeRuleFragment newInstance() {
        return new DialogNewGuessingRedEnvelopeRuleFragment();
    }

    @Override
    int getTitleId() {
        return R.string.dialog_title_red_envelope_rule;
    }

    @Override
    int getMessageId() {
        return R.string.dialog_message_red_envelope_rule;
    }

    @Override
    View.OnClickListener createCloseListener() {
        // The close button's listener is created for this instance each time the view is built.
        return new RedEnvelopeRuleDismissListener(this);
    }
}
