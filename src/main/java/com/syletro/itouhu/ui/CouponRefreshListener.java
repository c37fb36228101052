package com.syletro.itouhu.ui;

import android.view.View;

final class CouponRefreshListener implements View.OnClickListener {
  CouponRefreshListener(final CouponActivity activity) {
    this.activity = activity;
  }

  /**
   * The click only calls loadCoupons on the activity.
   */
  public final void onClick(View view) {
    this.activity.loadCoupons();
  }

  final CouponActivity activity;
}
