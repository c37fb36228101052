/*
 * Submits the edited profile field. Once the login and network check passes, it starts one
 * ProfileUpdateTask with the edit text's content, unless an earlier task is still pending or
 * running.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.util.AppPrefs;

final class ProfileSaveClickListener implements View.OnClickListener {

    final UserProfileEditFragment fragment;

    ProfileSaveClickListener(final UserProfileEditFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        if (!fragment.checkLoginAndNetwork(fragment.context)) {
            return;
        }
        if (null == fragment.task || AsyncTask.Status.FINISHED == fragment.task.getStatus()) {
            int userId = AppPrefs.getUserId(fragment.context);
            // The liver id is passed as the task's token argument.
            int liverId = AppPrefs.getLiverId(fragment.context);
            fragment.task = new ProfileUpdateTask(
                    fragment, userId, liverId, fragment.profileType, fragment.editText.getText().toString())
                    .execute();
        }
    }
}
