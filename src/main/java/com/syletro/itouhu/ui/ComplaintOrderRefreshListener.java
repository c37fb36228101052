package com.syletro.itouhu.ui;

import android.view.View;

final class ComplaintOrderRefreshListener implements View.OnClickListener {
  ComplaintOrderRefreshListener(final ComplaintOrderActivity paramComplaintOrderActivity) {
    this.activity = paramComplaintOrderActivity;
  }

  /**
   * Each click re-runs the complaint reason load.
   */
  public final void onClick(View paramView) {
    this.activity.loadComplaintReasons();
  }

  final ComplaintOrderActivity activity;
}
