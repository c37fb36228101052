package com.syletro.itouhu.ui;

import android.view.View;

/**
 * Passes the click to the activity's handleBackPress so it shares that exit path.
 */
final class BecomeLiverClickListener implements View.OnClickListener {
  BecomeLiverClickListener(final BecomeLiverActivity paramBecomeLiverActivity) {
    this.activity = paramBecomeLiverActivity;
  }

  public final void onClick(View paramView) {
    this.activity.handleBackPress();
  }

  final BecomeLiverActivity activity;
}
