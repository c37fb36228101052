package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ConfirmDialogListener implements OnClickListener {
  final PayClickListener payClickListener;

  ConfirmDialogListener(PayClickListener payClickListener) {
    this.payClickListener = payClickListener;
  }

  /**
   * This button cancels the payment in the activity and then closes the dialog.
   */
  public final void onClick(DialogInterface dialog, int which) {
    StockCodeWatchPayActivity.cancelPayment(payClickListener.activity);
    dialog.dismiss();
  }
}
