/*
 * Cancel button handler for the bank directory screen: it reports RESULT_CANCELED with no data and
 * closes the screen.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

/**
 * 取消.
 */
final class BankDirectoryCancelListener implements View.OnClickListener {

    final BankDirectoryActivity activity;

    BankDirectoryCancelListener(final BankDirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
