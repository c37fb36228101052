/*
 * Click handler that submits the apply by starting SendRTDApplySubmitTask and keeping it in the
 * activity's pendingTask field.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;
import android.view.View;

final class SendRTDApplySubmitListener implements View.OnClickListener {

    final SendRTDApplyInfoActivity activity;

    SendRTDApplySubmitListener(SendRTDApplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // only one submission may run at a time
        if ((this.activity.pendingTask == null) || (AsyncTask.Status.FINISHED == this.activity.pendingTask.getStatus())) {
            // A pending or running task blocks new clicks; once it reaches FINISHED, the next
            // click starts a fresh task.
            this.activity.pendingTask = new SendRTDApplySubmitTask(this.activity, (byte) 0).execute(new String[0]);
        }
    }
}
