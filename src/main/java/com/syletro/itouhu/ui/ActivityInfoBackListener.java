package com.syletro.itouhu.ui;

import android.view.View;

/**
 * The share icon on the right opens the activity's share panel.
 */
final class ActivityInfoBackListener implements View.OnClickListener {

    final ActivityInfoActivity activity;

    ActivityInfoBackListener(ActivityInfoActivity activityInfoActivity) {
        activity = activityInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.showSharePanel();
    }
}
