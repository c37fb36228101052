/*
 * Finishes the coupon screen on click without calling setResult first, so the caller gets the
 * default result.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class CouponCloseListener implements View.OnClickListener {
  CouponCloseListener(final CouponActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.finish();
  }

  final CouponActivity activity;
}
