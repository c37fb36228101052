/*
 * Click handler on the software directory screen that opens ApplySupportSoftwareActivity with the
 * directory's context. The directory screen stays underneath because it is not finished.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class ApplySupportSoftwareOpenListener implements View.OnClickListener {

    final SoftwareDirectoryActivity activity;

    ApplySupportSoftwareOpenListener(SoftwareDirectoryActivity softwareDirectoryActivity) {
        super();
        this.activity = softwareDirectoryActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, ApplySupportSoftwareActivity.class);
        this.activity.startActivity(intent);
    }
}
