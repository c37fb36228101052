package com.syletro.itouhu.ui;

import android.view.View;

final class ApplySupportClickListener implements View.OnClickListener {
    private ApplySupportSoftwareActivity activity;


    ApplySupportClickListener(ApplySupportSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the activity's submit handler; the view is not used.
        activity.submitApply();
    }
}
