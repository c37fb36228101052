/*
 * Reloads the cancel reasons on click by calling the activity's loadCancelReasons.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class CancelOrderRefreshListener implements View.OnClickListener {
  CancelOrderRefreshListener(final CancelOrderActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.loadCancelReasons();
  }

  final CancelOrderActivity activity;
}
