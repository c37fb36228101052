/*
 * Click handler that creates a new DialogNewGuessingRiseRuleFragment on each click. It shows the
 * dialog through the activity's support fragment manager, tagged with the fragment's class name.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.ui.fragment.DialogNewGuessingRiseRuleFragment;

final class NewGuessingRiseRuleClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingRiseRuleClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialogNewGuessingRiseRuleFragment.newInstance().show(activity.getSupportFragmentManager(), "DialogNewGuessingRiseRuleFragment");
    }
}
