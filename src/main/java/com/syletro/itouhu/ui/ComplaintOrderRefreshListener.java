/*
 * Reloads the complaint reasons on click by calling the activity's loadComplaintReasons; nothing
 * else changes.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class ComplaintOrderRefreshListener implements View.OnClickListener {
  ComplaintOrderRefreshListener(final ComplaintOrderActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.loadComplaintReasons();
  }

  final ComplaintOrderActivity activity;
}
