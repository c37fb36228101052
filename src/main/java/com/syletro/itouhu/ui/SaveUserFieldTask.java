/*
 * Sends one liver field update through ServerApi.updateLiverGoodAt in the background for
 * UserInfoActivity. On failure, saveUserField records an error code and message. onPostExecute
 * first dismisses the activity's loading indicator, then calls the static failure hook or passes
 * the submitted text to the success hook.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class SaveUserFieldTask extends AsyncTask<Void, Void, Boolean> {
    private UserInfoActivity activity;
    private int userId;
    private int intValue;
    private String text;

    private int errorCode;
    private String errorMessage = null;

    SaveUserFieldTask(UserInfoActivity activity, int userId, int intValue, String text) {
        this.activity = activity;
        this.userId = userId;
        this.intValue = intValue;
        this.text = text;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveUserField();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        activity.dismissLoading();

        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
            UserInfoActivity.onLiverInfoUpdateFail(activity);
        } else {
            // On success the activity receives the same text that was sent, not a value read back
            // from the server.
            UserInfoActivity.onLiverInfoUpdateSucceed(activity, text);
        }
    }

    private Boolean saveUserField() {
        try {
            ServerApi.updateLiverGoodAt(userId, intValue, text);
            return true;

        } catch (IOException ioex) {
            // Code 40002 marks a local I/O failure and comes with the generic unknown-error text;
            // API errors keep the server's code and message.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            ioex.printStackTrace();

        } catch (ApiException apiex) {
            errorCode = apiex.errorCode;
            errorMessage = apiex.errorMessage;
        }
        return false;
    }
}
