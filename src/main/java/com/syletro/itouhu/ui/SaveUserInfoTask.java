/*
 * Saves a liver field through ServerApi.updateLiverCareerTitle on a background thread and reports
 * back to UserInfoActivity. onPostExecute dismisses the loading indicator whatever the outcome. On
 * failure it shows the server error and calls onLiverInfoUpdateFail; on success it calls
 * onLiverBriefUpdateSucceed with the string that was sent.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class SaveUserInfoTask extends AsyncTask<Void, Void, Boolean> {
    private UserInfoActivity activity;
    private int id;
    private int intValue;
    private String stringValue;

    private int errorCode;
    private String errorMessage = null;

    SaveUserInfoTask(UserInfoActivity activity, int id, int intValue, String stringValue) {
        this.activity = activity;
        this.id = id;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveUserInfo();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        activity.dismissLoading();

        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
            UserInfoActivity.onLiverInfoUpdateFail(activity);
        } else {
            UserInfoActivity.onLiverBriefUpdateSucceed(activity, stringValue);
        }
    }

    private Boolean saveUserInfo() {
        try {
            // The call's return value is ignored; success means only that no exception was thrown.
            ServerApi.updateLiverCareerTitle(id, intValue, stringValue);
            return true;

        } catch (IOException ioex) {
            // An IOException maps to code 40002 and the generic unknown-error message, while an
            // ApiException supplies its own code and text.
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
