/*
 * Handles the closing button of the paying dialog that PayClickListener opens: it only dismisses
 * the dialog and starts no pay-state query.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelDialogListener implements OnClickListener {
  final PayClickListener payClickListener;

  CancelDialogListener(PayClickListener payClickListener) {
    this.payClickListener = payClickListener;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
