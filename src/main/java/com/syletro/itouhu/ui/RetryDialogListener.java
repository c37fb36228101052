/*
 * Asks the activity to refresh the order status, then closes the dialog; the refresh starts before
 * the dismissal on the same click.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * The dialog click listener for refreshing the order status.
 */
final class RetryDialogListener implements OnClickListener {
  final StockCodeWatchPayActivity activity;

  RetryDialogListener(StockCodeWatchPayActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.refreshOrderStatus();
    dialog.dismiss();
  }
}
