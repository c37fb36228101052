/*
 * Stores the tapped row's adapter item id as the static complaintReason, highlights that row and
 * enables submit. A picked reason also keeps the text watcher from disabling submit when the text
 * is cleared.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

final class ComplaintReasonItemListener implements AdapterView.OnItemClickListener {
  ComplaintReasonItemListener(final ComplaintOrderActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ComplaintOrderActivity.complaintReason = (int)this.activity.reasonAdapter.getItemId(position);
    this.activity.reasonAdapter.setSelectedPosition(position);
    this.activity.submitButton.setEnabled(true);
  }

  final ComplaintOrderActivity activity;
}
