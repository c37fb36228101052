package com.syletro.itouhu.ui;

import android.view.View;

final class CouponRetryListener implements View.OnClickListener {
  CouponRetryListener(final CouponActivity activity) {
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
