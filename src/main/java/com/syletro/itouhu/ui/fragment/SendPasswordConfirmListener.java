/*
 * On a dialog click, once checkLoginAndNetwork passes, starts a SendSoftwareAccountTask for the
 * current order and records a statistics event through StatService.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.util.AppPrefs;

final class SendPasswordConfirmListener implements DialogInterface.OnClickListener {
    final LessorOrderStatusFragment fragment;

    SendPasswordConfirmListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.fragment.checkLoginAndNetwork(this.fragment.mContext)) {
            // A new task starts only when none exists or the last one has FINISHED, so taps during
            // a running send start nothing new.
            if (this.fragment.passwdTask == null || AsyncTask.Status.FINISHED == this.fragment.passwdTask.getStatus()) {
                // Arguments fill the task's fields in order: orderId as account, the user id as
                // softwareId, and selectedRsId as userId.
                this.fragment.passwdTask = new SendSoftwareAccountTask(this.fragment, this.fragment.mOrderId, AppPrefs.getUserId(this.fragment.mContext), this.fragment.selectedRsId, this.fragment.mSwPasswd, (byte) 0).execute(new String[0]);
            }
            // Recorded whenever the check passes, even if no new task was started.
            StatService.onEvent(this.fragment.mContext, "lessor grab", "grab order send passwd action", 1);
        }
    }
}
