/*
 * Click handler on the user homepage that opens UserInfoActivity with an explicit intent carrying
 * no extras.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class OpenUserInfoClickListener implements View.OnClickListener {
    private UserHomepageActivity activity;

    OpenUserInfoClickListener(UserHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, UserInfoActivity.class);
        activity.startActivity(intent);
    }
}
