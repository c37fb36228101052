/*
 * Dialog callback that starts downloading the given app version only when Environment reports
 * external storage as mounted. Otherwise it shows a storage-failure toast and no download starts.
 * The which argument is not checked.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.os.Environment;

import com.syletro.itouhu.R;
import com.syletro.itouhu.update.AppVersion;
import com.syletro.itouhu.util.ToastHelper;

final class SdCardWriteListener implements DialogInterface.OnClickListener {
  SdCardWriteListener(final BaseActivity activity, final AppVersion version) {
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
