/*
 * Click handler that sends any tap on its view to UserLoginRegisterActivity.handleBackPress
 * without inspecting the view.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class LoginRegisterClickListener implements View.OnClickListener {
    private UserLoginRegisterActivity activity;

    LoginRegisterClickListener(UserLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPress();
    }
}
