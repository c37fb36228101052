/*
 * Confirm button of the update dialog. It starts downloading the given version when external
 * storage is mounted, and otherwise shows a toast about the missing SD card.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.os.Environment;

import com.syletro.itouhu.R;
import com.syletro.itouhu.update.AppVersion;
import com.syletro.itouhu.util.ToastHelper;

/**
 * 储存卡确认.
 */
final class BaseActivityStorageConfirmListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final AppVersion updateInfo;

    BaseActivityStorageConfirmListener(final BaseActivity activity, AppVersion updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any state other than MEDIA_MOUNTED, including a read-only mount, counts as no usable
        // card and only shows the toast.
        String sdCardState = Environment.getExternalStorageState();
        //首先判断该设备是否有存储卡
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            BaseActivity.startDownload(activity, updateInfo);
        } else {//没有SD存储卡，则告知用户处理。
            ToastHelper.showMessage(activity, activity.getString(R.string.toast_external_sdcard_failed));
        }
    }
}
