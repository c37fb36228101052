/*
 * Starts a cancellation on click, but only when a reason is picked, the user is logged in and no
 * earlier submit task is still running.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mobstat.StatService;

final class CancelOrderSubmitListener implements View.OnClickListener {
  CancelOrderSubmitListener(final CancelOrderActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    CancelOrderActivity.otherReason = this.activity.otherReasonEditText.getText().toString();
    // cancelReason -1 means no reason is picked; a non-null task that has not FINISHED blocks a
    // second concurrent submit.
    if ((CancelOrderActivity.cancelReason != -1) && (this.activity.checkLogin(this.activity.context)) && ((this.activity.submitTask == null) || (AsyncTask.Status.FINISHED == this.activity.submitTask.getStatus()))) {
      this.activity.submitTask = new CancelOrderSubmitTask(this.activity, CancelOrderActivity.orderId, CancelOrderActivity.userType, CancelOrderActivity.cancelReason, CancelOrderActivity.otherReason).execute(new String[0]);
    }
    // The analytics event is sent on every click, whether or not a task was started.
    StatService.onEvent(this.activity.context, "cancel order", "prepay cancel order reason: " + CancelOrderActivity.cancelReason + ", other: " + CancelOrderActivity.otherReason, 1);
  }

  final CancelOrderActivity activity;
}
