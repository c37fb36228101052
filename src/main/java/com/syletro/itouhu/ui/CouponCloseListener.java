package com.syletro.itouhu.ui;

import android.view.View;

/**
 * Closes the coupon screen without setting a result.
 */
final class CouponCloseListener implements View.OnClickListener {
  CouponCloseListener(final CouponActivity paramCouponActivity) {
    this.activity = paramCouponActivity;
  }

  public final void onClick(View paramView) {
    this.activity.finish();
  }

  final CouponActivity activity;
}
