/*
 * Dialog callback that retries the download of the given app version. If external storage is
 * mounted it calls BaseActivity.startDownload; otherwise it toasts the storage-failure message.
 * The pressed button (which) is ignored.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.os.Environment;

import com.syletro.itouhu.R;
import com.syletro.itouhu.update.AppVersion;
import com.syletro.itouhu.util.ToastHelper;

final class SdCardWriteRetryListener implements DialogInterface.OnClickListener {
  SdCardWriteRetryListener(final BaseActivity activity, final AppVersion version) {
    this.activity = activity;
    this.version = version;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (Environment.getExternalStorageState().equals("mounted")) {
      BaseActivity.startDownload(this.activity, this.version);
      return;
    }
    ToastHelper.showMessage(this.activity, this.activity.getString(R.string.toast_external_sdcard_failed));
  }

  final BaseActivity activity;
  final AppVersion version;
}
