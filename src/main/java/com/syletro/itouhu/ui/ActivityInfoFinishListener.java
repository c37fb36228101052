/*
 * Closes the info screen on click, setting Activity.RESULT_OK (-1) as the caller's result before
 * finishing.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class ActivityInfoFinishListener implements View.OnClickListener {
  ActivityInfoFinishListener(final ActivityInfoActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.setResult(-1);
    this.activity.finish();
  }

  final ActivityInfoActivity activity;
}
