/*
 * Forwards a click to the activity's handleBackPress, so this view acts like the back action and
 * touches no other state.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class BecomeLiverClickListener implements View.OnClickListener {
  BecomeLiverClickListener(final BecomeLiverActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.handleBackPress();
  }

  final BecomeLiverActivity activity;
}
