package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

final class CouponItemClickListener implements AdapterView.OnItemClickListener {
  CouponItemClickListener(final CouponActivity paramCouponActivity) {
    this.activity = paramCouponActivity;
  }

  /**
   * Coupon rows accept clicks, but this handler performs no action.
   */
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
  }

  final CouponActivity activity;
}
