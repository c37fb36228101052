/*
 * Sends one profile field change to the server on a background thread while a loading dialog is
 * shown. On success the returned user record is written through UserDao; on failure a server error
 * is shown. Either way, the fragment's listener hears the outcome.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class ProfileUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private int userId;
    private int token;
    private int fieldType;
    private String value;
    private UserInfo userInfo;

    private String errorMessage = null;
    private int errorCode;
    final UserProfileEditFragment fragment;

    ProfileUpdateTask(final UserProfileEditFragment f, final int userId, final int token, final int type,
            final String value) {
        fragment = f;
        this.userId = userId;
        this.token = token;
        this.value = value;
        fieldType = type;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveProfile();

    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_submit_modify);
    }

    /**
     * The listener gets the value that was submitted, not one from the server, and is called after
     * success and failure alike.
     */
    @Override
    protected void onPostExecute(final Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);

        } else {
            UserDao userData = new UserDao(fragment.context);
            userData.updateUser(userInfo);
        }
        if (null != fragment.listener) {
            fragment.listener.onUpdateResult(fieldType, success, value);
        }
    }

    /**
     * Returns false in three cases. A null server result sets errorCode 40000 with no message.
     * IOException sets 40002 with the unknown-error text. ApiException passes on its own code and
     * text.
     */
    private Boolean saveProfile() {
        try {
            userInfo = ServerApi.updateUserProfileField(userId, fieldType, value);
            if (userInfo != null) {
                return true;
            }
            errorCode = 40000;
            return false;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException ae) {
            errorCode = ae.errorCode;
            errorMessage = ae.errorMessage;
        }
        return false;
    }
}
