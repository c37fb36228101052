/*
 * Closes the complaint screen on click, setting RESULT_CANCELED (0) as the caller's result before
 * finishing.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class ComplaintOrderCloseListener implements View.OnClickListener {
  ComplaintOrderCloseListener(final ComplaintOrderActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.setResult(0);
    this.activity.finish();
  }

  final ComplaintOrderActivity activity;
}
