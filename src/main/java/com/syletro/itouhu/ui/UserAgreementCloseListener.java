/*
 * Click handler that finishes UserAgreementActivity with RESULT_OK, telling any caller that
 * started it for a result that it closed normally.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

final class UserAgreementCloseListener implements View.OnClickListener {
    private UserAgreementActivity activity;

    UserAgreementCloseListener(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
