/*
 * Receives item clicks on the coupon list; tapping a row runs no action and leaves the activity's
 * state as it is.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

final class CouponItemClickListener implements AdapterView.OnItemClickListener {
  CouponItemClickListener(final CouponActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  final CouponActivity activity;
}
