/*
 * Back handler for TRecruitTraderActivity: at step 1 it finishes, at step 2 it shows step 1, and
 * it ignores other values of the static currentStep.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class RecruitTraderBackListener implements View.OnClickListener {
    private TRecruitTraderActivity activity;

    RecruitTraderBackListener(TRecruitTraderActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (TRecruitTraderActivity.currentStep == 1) {
            activity.finish();
        } else if (TRecruitTraderActivity.currentStep == 2) {
            activity.showStep(1);
        }
    }
}
