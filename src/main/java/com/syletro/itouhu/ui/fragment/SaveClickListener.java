/*
 * Validates the edited username and starts an UpdateInfoTask to save it.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

final class SaveClickListener implements View.OnClickListener {
    final LessorEditRSFragment fragment;

    SaveClickListener(LessorEditRSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String username = fragment.usernameEdit.getText().toString();

        // An empty username stops here with a toast, before login or network is checked.
        if (username.isEmpty()) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_software_username_null));
            return;
        }

        // The username is stored on the fragment before the login check, so it stays even when
        // that check fails.
        fragment.username = username;

        if (!fragment.checkLoginAndNetwork(fragment.context)) {
            return;
        }

        // One save task runs at a time; taps while one runs start nothing.
        if (fragment.saveTask == null || AsyncTask.Status.FINISHED == fragment.saveTask.getStatus()) {
            fragment.saveTask = new UpdateInfoTask(fragment, AppPrefs.getUserId(fragment.context),
                    fragment.rsId, fragment.softwareId, fragment.softwareName, fragment.username)
                    .execute();
        }
    }
}
