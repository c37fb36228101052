/*
 * Click handler that closes the support-software application screen and reports RESULT_OK to the
 * screen that launched it.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

/**
 * 关闭.
 */
final class ApplySupportSoftwareCloseListener implements View.OnClickListener {

    final ApplySupportSoftwareActivity activity;

    ApplySupportSoftwareCloseListener(final ApplySupportSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so that the launching activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
