/*
 * Dialog button handler that switches the app to the lessor role. It stores user type 1 in
 * AppPrefs, starts MainLessorActivity, then finishes the login activity with RESULT_OK.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.syletro.itouhu.util.AppPrefs;

final class SwitchToLessorListener implements DialogInterface.OnClickListener {
    private UserLoginRegisterActivity activity;

    SwitchToLessorListener(UserLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setUserType(activity.context, 1);

        Intent intent = new Intent(activity, MainLessorActivity.class);
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
