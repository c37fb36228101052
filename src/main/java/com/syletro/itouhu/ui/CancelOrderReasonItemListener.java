/*
 * Records the tapped cancel reason in CancelOrderActivity's static fields, using the adapter item
 * id as the reason id and its description as the detail. It then marks that row selected and
 * enables submit.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

final class CancelOrderReasonItemListener implements AdapterView.OnItemClickListener {
  CancelOrderReasonItemListener(final CancelOrderActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    CancelOrderActivity.cancelReason = (int)this.activity.reasonAdapter.getItemId(position);
    CancelOrderActivity.reasonDetail = this.activity.reasonAdapter.getReasonAt(position).getDescription();
    this.activity.reasonAdapter.setSelectedPosition(position);
    this.activity.submitButton.setEnabled(true);
  }

  final CancelOrderActivity activity;
}
