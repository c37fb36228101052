/*
 * On any focus change, whether focus is gained or lost, aligns the search input's text to the left
 * and centers it vertically; nothing here restores the earlier gravity.
 */
package com.syletro.itouhu.ui;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;

final class SearchFocusListener implements OnFocusChangeListener {
  final SoftwareDirectoryActivity activity;

  SearchFocusListener(SoftwareDirectoryActivity activity) {
    this.activity = activity;
  }

  public final void onFocusChange(View v, boolean hasFocus) {
    activity.searchInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
  }
}
