package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ConfirmDialogListener implements OnClickListener {
  final PayClickListener payClickListener;

  ConfirmDialogListener(PayClickListener payClickListener) {
    this.payClickListener = payClickListener;
  }

  /**
   * The "pay finished" button: asks the activity to query the pay state now, then closes the dialog.
   */
  public final void onClick(DialogInterface dialog, int which) {
    StockCodeWatchPayActivity.queryPayStateNow(payClickListener.activity);
    dialog.dismiss();
  }
}
