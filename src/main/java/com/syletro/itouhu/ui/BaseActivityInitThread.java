/*
 * Worker thread that fetches update info off the main thread and hands the result to the
 * activity's handler as message 1.
 */
package com.syletro.itouhu.ui;

import android.os.Message;

import com.syletro.itouhu.update.UpdateManager;

/**
 * 初始化线程.
 */
final class BaseActivityInitThread extends Thread {

    final BaseActivity activity;
    final boolean manualCheck;

    BaseActivityInitThread(final BaseActivity activity, boolean manualCheck) {
        this.activity = activity;
        this.manualCheck = manualCheck;
    }

    @Override
    public void run() {
        try {
            activity.appDownloader = new UpdateManager(activity);
            activity.updateInfo = activity.appDownloader.fetchUpdateInfo();
            Message msg = activity.handler.obtainMessage(1);
            // arg1 is 1 for a check the user asked for and 0 otherwise, so the handler can decide
            // between a toast and a broadcast.
            if (manualCheck) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
