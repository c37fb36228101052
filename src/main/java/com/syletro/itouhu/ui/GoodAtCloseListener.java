package com.syletro.itouhu.ui;

import android.view.View;

/**
 * Finishes with RESULT_OK (-1) so the caller sees success.
 */
final class GoodAtCloseListener implements View.OnClickListener {
  GoodAtCloseListener(final GoodAtActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.setResult(-1);
    this.activity.finish();
  }

  final GoodAtActivity activity;
}
