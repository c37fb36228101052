/*
 * Sends step two of a trade application on a background thread with the fragment's form values,
 * then dismisses the loading dialog and either notifies the fragment's listener or shows the
 * server error.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.TApplyRotaryTradingDaysActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class RtdInvestSubmitTask extends AsyncTask<String, Void, Boolean> {
    private final TApplyRTDInvestFragment fragment;
    /**
     * Written by submit() on the background thread and read in onPostExecute only when the submit
     * failed.
     */
    private int errorCode;
    private String errorMessage = null;

    RtdInvestSubmitTask(final TApplyRTDInvestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return submit();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the dialog is up before the request
        // starts.
        fragment.showDefaultLoadingDialog(fragment.activity);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        fragment.dismissLoadingDialog();
        // The branch reads the activity's static applyId, not fragment.applyId. A value of -1
        // selects onNewApplySubmitted; any other value selects onApplyUpdated.
        if (result) {
            if (TApplyRotaryTradingDaysActivity.applyId == -1){
                // With a null listener a successful submit is not reported anywhere.
                if (fragment.listener != null) {
                    fragment.listener.onNewApplySubmitted();
                }

            }else{
                if (fragment.listener != null) {
                    fragment.listener.onApplyUpdated();
                }
            }
        } else {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }

    }

    private Boolean submit() {
        try {
            int userId = AppPrefs.getUserId(fragment.activity);
            // The form fields are read here, on the background thread, as they stand when the task
            // runs.
            TradeApi.submitTradeApplyStepTwo(userId, fragment.applyId, fragment.experience, fragment.expectReturnPercent, fragment.inviteCode, fragment.otherRequire, fragment.positions);
            return true;
        } catch (IOException e) {
            // An IOException yields code 40002 and the generic unknown-error text; an ApiException
            // carries the server's code and message.
            errorCode = 40002;
            errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return false;
    }
}
