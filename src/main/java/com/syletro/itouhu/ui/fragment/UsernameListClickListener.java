/*
 * On click, once checkLoginAndNetwork passes, starts a SoftwareUsernameListTask to load the
 * username list, unless one is already running.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

final class UsernameListClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    UsernameListClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.checkLoginAndNetwork(this.fragment.mContext)) {
            // A null or FINISHED task allows a new one; the new handle is kept in usernameTask for
            // the next check.
            if (this.fragment.usernameTask == null || AsyncTask.Status.FINISHED == this.fragment.usernameTask.getStatus()) {
                this.fragment.usernameTask = new SoftwareUsernameListTask(this.fragment, (byte) 0).execute(new String[0]);
            }
        }
    }
}
