/*
 * Closes the cancel-order screen on click, setting RESULT_CANCELED (0) as the caller's result
 * before finishing.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class CancelOrderCloseListener implements View.OnClickListener {
  CancelOrderCloseListener(final CancelOrderActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.setResult(0);
    this.activity.finish();
  }

  final CancelOrderActivity activity;
}
