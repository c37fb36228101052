/*
 * Back handler for TApplyRotaryTradingDaysActivity: at step 1 it finishes, at step 2 it shows step
 * 1, and it ignores other values of the static currentStep.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class RotaryTradingDaysBackListener implements View.OnClickListener {
    private TApplyRotaryTradingDaysActivity activity;

    RotaryTradingDaysBackListener(TApplyRotaryTradingDaysActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (TApplyRotaryTradingDaysActivity.currentStep == 1) {
            activity.finish();
        } else if (TApplyRotaryTradingDaysActivity.currentStep == 2) {
            activity.showStep(1);
        }
    }
}
