package com.syletro.itouhu.ui;

import android.view.View;

/**
 * Finishes the info screen with RESULT_OK (-1) so the caller sees success.
 */
final class ActivityInfoFinishListener implements View.OnClickListener {
  ActivityInfoFinishListener(final ActivityInfoActivity paramActivityInfoActivity) {
    this.activity = paramActivityInfoActivity;
  }

  public final void onClick(View paramView) {
    this.activity.setResult(-1);
    this.activity.finish();
  }

  final ActivityInfoActivity activity;
}
