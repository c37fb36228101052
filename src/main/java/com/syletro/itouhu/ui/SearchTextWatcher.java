/*
 * Filters the software list again with the search box's full current text on every change; the
 * before and after callbacks do nothing.
 */
package com.syletro.itouhu.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
  final SoftwareDirectoryActivity activity;

  SearchTextWatcher(SoftwareDirectoryActivity activity) {
    this.activity = activity;
  }

  public final void beforeTextChanged(CharSequence sequence, int start, int count,
      int after) {
  }

  public final void onTextChanged(CharSequence sequence, int start, int before,
      int count) {
    SoftwareDirectoryActivity.filterSoftwareList(activity, sequence.toString());
  }

  public final void afterTextChanged(Editable editable) {
  }
}
