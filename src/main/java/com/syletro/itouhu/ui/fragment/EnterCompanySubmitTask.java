/*
 * Sends the third team-enter step behind a loading dialog: the team id, the brief text and the
 * Base64 license image held by the company fragment. Success shows a toast and notifies the
 * listener, and failure goes to the shared server-error display.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class EnterCompanySubmitTask extends AsyncTask<String, Void, Boolean> {

    final TApplyEnterCompanyFragment fragment;

    private int errorCode;
    private String errorMessage = null;

    EnterCompanySubmitTask(TApplyEnterCompanyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.showDefaultLoadingDialog(fragment.activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitEnterStepThree();
    }

    private Boolean submitEnterStepThree() {
        try {
            // The response is not read, so completing the call without an exception counts as
            // success. photoUrl can come from CompanyImageLoadTask, which encodes the downloaded
            // bitmap.
            TradeApi.submitTeamEnterStepThree(AppPrefs.getUserId(fragment.activity), fragment.teamId, fragment.briefText, fragment.photoUrl);
            return true;
        } catch (IOException e) {
            // Network failures get code 40002 plus the generic message, while API errors keep
            // their own code and message.
            errorCode = 40002;
            errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismissed first, so the dialog closes on both success and failure.
        fragment.dismissLoadingDialog();
        if (result) {
            ToastHelper.showMessage(fragment.activity, fragment.activity.getResources().getString(R.string.apply_succeed));
            if (fragment.listener != null) {
                fragment.listener.onApplySucceeded();
            }
        } else {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }
    }
}
