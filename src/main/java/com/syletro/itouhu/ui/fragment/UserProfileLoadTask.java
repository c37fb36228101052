/*
 * Fetches a user's profile from the server in the background, behind a loading dialog. On failure
 * it shows the server error and sends message 21 with arg1 set to 1 to the given handler. On
 * success it calls UserProfileFragment.loadExtraProfile and stores the fetched UserInfo locally
 * through userData.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * Task used to load user profile data asynchronously with UI thread.
 */
final class UserProfileLoadTask extends AsyncTask<Void, Integer, Boolean> {
    private int userId;
    private Handler handler;
    private UserInfo userInfo;

    private int errorCode;
    /**
     * Set only in the catch blocks and passed with errorCode to showServerError.
     */
    private String errorMessage = null;
    final UserProfileFragment fragment;

    UserProfileLoadTask(UserProfileFragment owner, int userId, Handler handler) {
        super();
        fragment = owner;
        this.userId = userId;
        this.handler = handler;
    }

    @Override protected void onPreExecute() {
        this.fragment.showLoadingDialog(this.fragment.context, R.string.progress_message_get_user_info);
    }

    @Override protected Boolean doInBackground(Void... params) {
        return loadUserProfile();
    }

    @Override protected void onPostExecute(Boolean success) {
        this.fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(this.fragment.context, errorCode, errorMessage);
            // Only the failure path messages the handler; a success sends nothing to it from here.
            Message msg = handler.obtainMessage(21);
            msg.arg1 = 1;//loading failed.
            msg.sendToTarget();
            return;
        }
        UserProfileFragment.loadExtraProfile(this.fragment);
        this.fragment.userData.updateUser(userInfo);
    }

    /**
     * Runs on the worker thread. Returns true whenever getUserProfile returns without throwing;
     * the result is not checked for null.
     */
    private Boolean loadUserProfile() {
        try {
            userInfo = ServerApi.getUserProfile(this.userId);
            return true;
        } catch (IOException ex) {
            // IO failures use code 40002 with a generic unknown-error text. API failures keep the
            // server's own code and message.
            errorCode = 40002;
            errorMessage = this.fragment.context.getString(R.string.toast_unknown_error);
            ex.printStackTrace();
        } catch (ApiException ex) {
            errorCode = ex.errorCode;
            errorMessage = ex.errorMessage;
        }
        return false;
    }
}
