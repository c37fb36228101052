/*
 * Starts a payment only when the watch price is positive and the login check passes. It opens the
 * paying dialog and keeps it in activity.payDialog so it can be dismissed later, then creates an
 * order for the selected pay type.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.syletro.itouhu.util.DialogUtils;

final class PayClickListener implements OnClickListener {
  final StockCodeWatchPayActivity activity;

  PayClickListener(StockCodeWatchPayActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    if (activity.watchPrice > 0 && activity.checkLogin(activity.context)) {
      // Show paying dialog
      activity.payDialog =
          DialogUtils.showPayDialog(activity.context,
              new CancelDialogListener(this),
              new ConfirmDialogListener(this));

      // Create pay order
      StockCodeWatchPayActivity.startCreateOrder(activity, activity.payType);
    }
  }
}
