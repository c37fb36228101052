package com.syletro.itouhu.ui;

import android.view.View;

final class CouponRetryListener implements View.OnClickListener {
  CouponRetryListener(final CouponActivity paramCouponActivity) {
    this.activity = paramCouponActivity;
  }

  /**
   * The click only calls loadCoupons on the activity.
   */
  public final void onClick(View paramView) {
    this.activity.loadCoupons();
  }

  final CouponActivity activity;
}
