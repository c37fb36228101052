/*
 * Dialog button handler that finishes UserLoginRegisterActivity with RESULT_OK, reporting success
 * to any caller that started it for a result.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class LoginConfirmListener implements DialogInterface.OnClickListener {
    private UserLoginRegisterActivity activity;

    LoginConfirmListener(UserLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
