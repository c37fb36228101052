package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Closes the red envelope rule dialog when clicked.
 */
final class RedEnvelopeRuleDismissListener implements View.OnClickListener {
    final DialogNewGuessingRedEnvelopeRuleFragment fragment;

    RedEnvelopeRuleDismissListener(DialogNewGuessingRedEnvelopeRuleFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
