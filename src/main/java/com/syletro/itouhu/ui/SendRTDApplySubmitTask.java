/*
 * Background task that sends the trade apply to the server with the user id, apply id and team id
 * taken from SendRTDApplyInfoActivity. onPreExecute shows a loading indicator. submitApply makes
 * the call on a worker thread and records any error in fields. onPostExecute dismisses the loading
 * indicator before reporting any failure.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class SendRTDApplySubmitTask extends AsyncTask {

    private int errorCode;
    final SendRTDApplyInfoActivity activity;
    private String errorMessage;

    private SendRTDApplySubmitTask(SendRTDApplyInfoActivity activity) {
        super();
        this.activity = activity;
        this.errorMessage = null;
    }

    SendRTDApplySubmitTask(SendRTDApplyInfoActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return submitApply();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        this.activity.dismissLoading();
        // Success shows nothing here; only a failed submission produces a message, built from the
        // stored error code and text.
        if (!success) {
            NetworkUtils.showServerError(this.activity.context, this.errorCode, this.errorMessage);
        }
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showLoading(this.activity.context);
    }

    private Boolean submitApply() {
        try {
            // applyId and teamId are read from the activity when the worker thread runs, not when
            // the task is created.
            TradeApi.sendTradeApply(AppPrefs.getUserId(this.activity.context), this.activity.applyId, this.activity.teamId);
            return true;
        } catch (IOException e) {
            // generic error code for network failures
            this.errorCode = 40002;
            this.errorMessage = this.activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            this.errorCode = e.errorCode;
            this.errorMessage = e.errorMessage;
        }
        return false;
    }

}
