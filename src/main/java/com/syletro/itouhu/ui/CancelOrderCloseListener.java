package com.syletro.itouhu.ui;

import android.view.View;

/**
 * Closes with result 0 (RESULT_CANCELED), so the caller sees no cancellation.
 */
final class CancelOrderCloseListener implements View.OnClickListener {
  CancelOrderCloseListener(final CancelOrderActivity paramCancelOrderActivity) {
    this.activity = paramCancelOrderActivity;
  }

  public final void onClick(View paramView) {
    this.activity.setResult(0);
    this.activity.finish();
  }

  final CancelOrderActivity activity;
}
