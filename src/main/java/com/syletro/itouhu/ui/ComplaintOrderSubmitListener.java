/*
 * Starts a complaint submission on click and logs an analytics event labelled by order type.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mobstat.StatService;

final class ComplaintOrderSubmitListener implements View.OnClickListener {
  ComplaintOrderSubmitListener(final ComplaintOrderActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    ComplaintOrderActivity.otherReasonText = this.activity.otherReasonEditText.getText().toString();
    // Either a picked reason (complaintReason not -1) or non-empty free text is enough, together
    // with a logged-in user; otherwise nothing happens.
    if (((ComplaintOrderActivity.complaintReason != -1) || (!ComplaintOrderActivity.otherReasonText.isEmpty())) && (this.activity.checkLogin(this.activity.context))) {
      // A task that has not FINISHED blocks a second one, but the event below is still logged.
      if ((this.activity.submitTask == null) || (AsyncTask.Status.FINISHED == this.activity.submitTask.getStatus())) {
        this.activity.submitTask = new ComplaintSubmitTask(this.activity, ComplaintOrderActivity.orderId, ComplaintOrderActivity.userType, ComplaintOrderActivity.complaintReason, ComplaintOrderActivity.otherReasonText).execute(new String[0]);
      }

      // orderType 0 is logged as a lessee complaint, and any other value as a lessor complaint.
      if (ComplaintOrderActivity.orderType == 0) {
        StatService.onEvent(this.activity.context, "complaint order", "lessee complaint: " + ComplaintOrderActivity.complaintReason, 1);
      } else {
        StatService.onEvent(this.activity.context, "complaint order", "lessor complaint: " + ComplaintOrderActivity.complaintReason, 1);
      }
    }
  }
  final ComplaintOrderActivity activity;
}
