/*
 * Back handler for the three-step TApplyTeamEnterActivity flow: step 1 finishes, steps 2 and 3
 * show the previous step, and other values of the static currentStep are ignored.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class TeamEnterBackListener implements View.OnClickListener {
    private TApplyTeamEnterActivity activity;

    TeamEnterBackListener(TApplyTeamEnterActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (TApplyTeamEnterActivity.currentStep == 1) {
            activity.finish();
        } else if (TApplyTeamEnterActivity.currentStep == 2) {
            activity.showStep(1);
        } else if (TApplyTeamEnterActivity.currentStep == 3) {
            activity.showStep(2);
        }
    }
}
