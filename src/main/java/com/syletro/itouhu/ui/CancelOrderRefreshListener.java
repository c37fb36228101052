package com.syletro.itouhu.ui;

import android.view.View;

final class CancelOrderRefreshListener implements View.OnClickListener {
  CancelOrderRefreshListener(final CancelOrderActivity paramCancelOrderActivity) {
    this.activity = paramCancelOrderActivity;
  }

  /**
   * Each click re-runs the cancel reason load.
   */
  public final void onClick(View paramView) {
    this.activity.loadCancelReasons();
  }

  final CancelOrderActivity activity;
}
