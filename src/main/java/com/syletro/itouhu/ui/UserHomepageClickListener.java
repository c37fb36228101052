/*
 * Click handler that sends any tap on its view to UserHomepageActivity.onBackClick.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class UserHomepageClickListener implements View.OnClickListener {
    private UserHomepageActivity activity;

    UserHomepageClickListener(UserHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
