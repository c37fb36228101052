package com.syletro.itouhu.ui;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {
    private UserInfoActivity activity;

    UserInfoClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the activity's static back handler; the view is ignored.
        UserInfoActivity.onBackClicked(activity);
    }
}
