package com.syletro.itouhu.ui;

import android.view.View;
import android.widget.AdapterView;

final class CancelOrderReasonItemListener implements AdapterView.OnItemClickListener {
  CancelOrderReasonItemListener(final CancelOrderActivity paramCancelOrderActivity) {
    this.activity = paramCancelOrderActivity;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The adapter's item id, narrowed to int, becomes the reason id sent on submit.
    CancelOrderActivity.cancelReason = (int)this.activity.reasonAdapter.getItemId(paramInt);
    CancelOrderActivity.reasonDetail = this.activity.reasonAdapter.getReasonAt(paramInt).getDescription();
    this.activity.reasonAdapter.setSelectedPosition(paramInt);
    // Submit becomes usable as soon as any reason is picked.
    this.activity.submitButton.setEnabled(true);
  }

  final CancelOrderActivity activity;
}
