/*
 * Keeps the submit button in step with the free-text field. Any text enables the button; clearing
 * the text disables it only when no reason is picked (complaintReason below 0).
 */
package com.syletro.itouhu.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ComplaintOrderTextWatcher implements TextWatcher {
  ComplaintOrderTextWatcher(final ComplaintOrderActivity activity) {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable s) {
    if ((s == null) || (s.toString().isEmpty())) {
      if (ComplaintOrderActivity.complaintReason < 0) {
        this.activity.submitButton.setEnabled(false);
      }
      return;
    }
    this.activity.submitButton.setEnabled(true);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  final ComplaintOrderActivity activity;
}
