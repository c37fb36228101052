/*
 * Starts a DeleteInfoTask when the delete button is pressed, once the login and network checks
 * pass.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.util.AppPrefs;

final class DeleteClickListener implements View.OnClickListener {
    final LessorEditRSFragment fragment;

    DeleteClickListener(LessorEditRSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.checkLoginAndNetwork(fragment.context)) {
            return;
        }

        // A new task starts only when none exists or the previous one has finished, so taps during
        // a delete are ignored.
        if (fragment.deleteTask == null || AsyncTask.Status.FINISHED == fragment.deleteTask.getStatus()) {
            fragment.deleteTask = new DeleteInfoTask(fragment, AppPrefs.getUserId(fragment.context),
                    fragment.rsId, fragment.softwareId, fragment.softwareName, fragment.username)
                    .execute();
        }
    }
}
