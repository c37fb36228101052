package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

/**
 * 消息.
 */
final class BaseActivityMessageHandler extends Handler {

    final BaseActivity activity;

    BaseActivityMessageHandler(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is dropped until updateInfo is set, including progress and install
        // messages.
        if (activity.updateInfo == null) {
            return;
        }
        switch (msg.what) {
            case 1: {// 检查版本
                // arg1 is 1 for a manual check and 0 for an automatic one, as
                // BaseActivityInitThread sets it.
                int tag = msg.arg1;
                boolean newerVersionAvailable = activity.appDownloader.isNewerVersionAvailable(activity.updateInfo);
                if (newerVersionAvailable) {//有新版本可用。
                    // An automatic check (tag 0) also broadcasts the new version locally. The
                    // update dialog shows in both cases.
                    if (tag == 0) {
                        //发送本地广播提示版本有更新
                        Intent intent = new Intent("com.syletro.itouhu.action.app.has.new.version");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                    BaseActivity.showUpdateDialog(activity, activity.updateInfo);
                } else {//暂无最新版本
                    // Only a manual check (tag above 0) shows the no-update toast.
                    if (tag > 0) {
                        ToastHelper.showMessage(activity, activity.getString(R.string.toast_no_update_version));
                        return;
                    }
                }
            }
            break;
            case 0: {// 下载进度
                Bundle bundleData = (Bundle) msg.obj;
                if (bundleData != null) {
                    // Progress defaults to 0. Size and speed are null when the bundle lacks them.
                    int progress = bundleData.getInt("download_progress", 0);//下载进度。
                    String downloadSize = bundleData.getString("download_size");//下载文件大小。
                    String downloadSpeed = bundleData.getString("download_speed");//下载速度。
                    // Progress that arrives without a dialog is dropped.
                    if (activity.downloadDialog != null) {
                        activity.downloadDialog.updateProgress(progress, downloadSize, downloadSpeed);
                    }
                }
            }
            break;
            case 4:
                BaseActivity.installDownloadedApk(activity);
                break;
            // Codes 2 and 3 both go to showDownloadFailedDialog, which receives the code itself.
            case 2:
            case 3:
                BaseActivity.showDownloadFailedDialog(activity, activity.updateInfo, msg.what);
                break;
            default:
                break;
        }
    }
}
