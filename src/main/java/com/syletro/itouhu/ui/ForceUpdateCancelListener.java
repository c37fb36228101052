package com.syletro.itouhu.ui;

import android.content.DialogInterface;

import com.syletro.itouhu.application.ApplicationManager;

/**
 * 不更新: the cancel button of a forced update's dialogs (update and retry download). A forced
 * update leaves no way on without the new version, so refusing it leaves the app.
 */
final class ForceUpdateCancelListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ForceUpdateCancelListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ApplicationManager.getInstance().exitApp();
    }
}
