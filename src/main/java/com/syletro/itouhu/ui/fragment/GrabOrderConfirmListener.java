/*
 * Runs when the grab dialog is confirmed: it closes the dialog, checks login and network, and
 * starts a GrabOrderTask.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.util.AppPrefs;

final class GrabOrderConfirmListener implements DialogInterface.OnClickListener {
    final LessorOrderDetailFragment fragment;

    GrabOrderConfirmListener(LessorOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (!fragment.checkLoginAndNetwork(fragment.context)) {
            return;
        }

        // Only one grab task runs at a time; a confirm while one is still running starts nothing
        // new.
        if (fragment.loadTask == null || AsyncTask.Status.FINISHED == fragment.loadTask.getStatus()) {
            fragment.loadTask = new GrabOrderTask(fragment, fragment.context, fragment.orderId,
                    AppPrefs.getUserId(fragment.context)).execute();
        }

        // This event is logged whenever the login check passes, even if no new task was started.
        StatService.onEvent(fragment.context, "lessor grab", "grab order button click", 1);
    }
}
