package com.syletro.itouhu.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ComplaintOrderTextWatcher implements TextWatcher {
  ComplaintOrderTextWatcher(final ComplaintOrderActivity paramComplaintOrderActivity) {
    this.activity = paramComplaintOrderActivity;
  }

  /**
   * Any text enables submit. Clearing the text disables it only while no reason is selected
   * (negative id), so a picked reason keeps submit enabled.
   */
  public final void afterTextChanged(Editable paramEditable) {
    if ((paramEditable == null) || (paramEditable.toString().isEmpty())) {
      if (ComplaintOrderActivity.complaintReason < 0) {
        this.activity.submitButton.setEnabled(false);
      }
      return;
    }
    this.activity.submitButton.setEnabled(true);
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  final ComplaintOrderActivity activity;
}
