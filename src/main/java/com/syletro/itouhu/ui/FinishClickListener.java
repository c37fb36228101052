/*
 * Finishes the pay activity when its view is clicked, with no other action.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener {
  final StockCodeWatchPayActivity activity;

  FinishClickListener(StockCodeWatchPayActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    activity.finish();
  }
}
