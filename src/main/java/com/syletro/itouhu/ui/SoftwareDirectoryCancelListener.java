/*
 * Click handler that leaves the software directory with result code 0, which is
 * Activity.RESULT_CANCELED, and no data intent, so no software is picked.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class SoftwareDirectoryCancelListener implements View.OnClickListener {

    final SoftwareDirectoryActivity activity;

    SoftwareDirectoryCancelListener(SoftwareDirectoryActivity softwareDirectoryActivity) {
        super();
        this.activity = softwareDirectoryActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
