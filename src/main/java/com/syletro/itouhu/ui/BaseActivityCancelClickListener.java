/*
 * Cancels an app update download: it flags the downloader as cancelled, then cancels the download
 * dialog.
 */
package com.syletro.itouhu.ui;

import android.view.View;

/**
 * 取消.
 */
final class BaseActivityCancelClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseActivityCancelClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.appDownloader.setCancelled(true);
        activity.downloadDialog.cancel();
    }
}
