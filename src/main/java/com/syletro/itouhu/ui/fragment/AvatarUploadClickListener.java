/*
 * Starts a ClearUserInfoTask for the fragment's user id on click, with at most one such task at a
 * time.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

final class AvatarUploadClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    AvatarUploadClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        // A task that is still pending or running blocks a new one, so repeated taps do not start
        // parallel requests.
        if (null == fragment.clearTask || AsyncTask.Status.FINISHED == fragment.clearTask.getStatus()) {
            fragment.clearTask = new ClearUserInfoTask(fragment, fragment.userId).execute();
        }
    }
}
