/*
 * Each click creates a new guessing pay description dialog and shows it through the activity's
 * support fragment manager under one fixed tag.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.syletro.itouhu.ui.fragment.DialogGuessingPayDescFragment;

/**
 * Click listener for showing the guessing pay description.
 */
final class GuessingDescClickListener implements OnClickListener {
  final StockCodeWatchPayActivity activity;

  GuessingDescClickListener(StockCodeWatchPayActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    DialogGuessingPayDescFragment dialogFragment =
        DialogGuessingPayDescFragment.newInstance();
    dialogFragment.show(activity.getSupportFragmentManager(),
        "guessing_pay_description_dialog_fragment");
  }
}
