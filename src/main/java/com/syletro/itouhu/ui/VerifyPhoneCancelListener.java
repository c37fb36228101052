/*
 * Cancel button handler for the phone verification screen: it reports RESULT_CANCELED with no data
 * and closes the screen.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

/**
 * 取消.
 */
final class VerifyPhoneCancelListener implements View.OnClickListener {

    final VerifyPhoneActivity activity;

    VerifyPhoneCancelListener(final VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
