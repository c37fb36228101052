/*
 * Closes the red envelope rule dialog of the new guessing flow on any click.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RedEnvelopeRuleDismissListener implements View.OnClickListener {
    final DialogNewGuessingRedEnvelopeRuleFragment fragment;

    RedEnvelopeRuleDismissListener(DialogNewGuessingRedEnvelopeRuleFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
