/*
 * Click handler that shows a new DialogNewGuessingRedEnvelopeRuleFragment through the activity's
 * support fragment manager, tagged with the fragment's class name. Every click creates a fresh
 * instance.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.ui.fragment.DialogNewGuessingRedEnvelopeRuleFragment;

final class NewGuessingRedEnvelopeRuleClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingRedEnvelopeRuleClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialogNewGuessingRedEnvelopeRuleFragment.newInstance().show(activity.getSupportFragmentManager(), "DialogNewGuessingRedEnvelopeRuleFragment");
    }
}
