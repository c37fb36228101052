/*
 * Closes the rise rule dialog of the new guessing flow on any click.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RiseRuleDismissListener implements View.OnClickListener {
    final DialogNewGuessingRiseRuleFragment fragment;

    RiseRuleDismissListener(DialogNewGuessingRiseRuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
