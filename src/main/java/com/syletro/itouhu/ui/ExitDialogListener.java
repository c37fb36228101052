/*
 * Closes the dialog and then finishes the pay activity, so the dialog is gone before the activity
 * goes away.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * The dialog click listener for exit.
 */
final class ExitDialogListener implements OnClickListener {
  final StockCodeWatchPayActivity activity;

  ExitDialogListener(StockCodeWatchPayActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
