package com.syletro.itouhu.ui;

import android.view.View;

/**
 * All back handling is left to the activity's handleBack.
 */
final class ActivityInfoBackListener implements View.OnClickListener {

    final ActivityInfoActivity activity;

    ActivityInfoBackListener(ActivityInfoActivity activityInfoActivity) {
        activity = activityInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleBack();
    }
}
