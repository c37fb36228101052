/*
 * Click handler that starts one CareerSaveTask for the career edit form, only after the fragment's
 * login-and-network check passes and no earlier submit is still pending.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.util.AppPrefs;

final class CareerEditClickListener implements View.OnClickListener {
    private final UserEditCareerFragment fragment;

    CareerEditClickListener(final UserEditCareerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        if (!fragment.checkLoginAndNetwork(fragment.context)) {
            return;
        }

        // 避免重复提交
        if (fragment.submitTask != null && AsyncTask.Status.FINISHED != fragment.submitTask.getStatus()) {
            return;
        }

        final int userId = AppPrefs.getUserId(fragment.context);
        final int expertId = AppPrefs.getLiverId(fragment.context);
        final String title = fragment.careerEdit.getText().toString();

        // The user id, liver id and edit text fill the task's three slots in that order; execute()
        // returns the task, which blocks later clicks until its status is FINISHED.
        fragment.submitTask = new CareerSaveTask(fragment, userId, expertId, title).execute();
    }
}
