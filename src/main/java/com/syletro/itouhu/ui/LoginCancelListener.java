/*
 * Dialog button handler that finishes UserLoginRegisterActivity with RESULT_CANCELED; which button
 * was pressed is ignored.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
    private UserLoginRegisterActivity activity;

    LoginCancelListener(UserLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
