/*
 * Sends a support-software application to ServerApi in the background, with a loading indicator
 * around the call. onPreExecute shows the indicator and doInBackground calls the server.
 * onPostExecute hides the indicator, then either reports the stored error or shows a success toast
 * and finishes the activity. The error code and message are filled in on the worker thread and
 * read only after it completes.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * 申请支持软件.
 */
final class ApplySupportSoftwareSubmitTask extends AsyncTask<String, Void, Boolean> {
    String applicantName;
    String phone;
    String idCard;
    String company;
    String email;

    private int appType;
    /**
     * Set only when an exception is caught; otherwise they stay at 0 and null.
     */
    private String errorMessage;
    private int errorCode;

    final ApplySupportSoftwareActivity activity;

    ApplySupportSoftwareSubmitTask(final ApplySupportSoftwareActivity activity, final int appType, final String applicantName, final String phone, final String idCard, final String company, final String email) {
        this.activity = activity;
        // 先读取输入框内容，随后由参数覆盖
        this.applicantName = activity.softwareNameEdit.getText().toString();
        this.phone = activity.fpriceEdit.getText().toString();
        this.idCard = activity.upriceDayEdit.getText().toString();
        this.company = activity.upriceWeekEdit.getText().toString();
        this.email = activity.upriceMonthEdit.getText().toString();
        this.appType = appType;

        // These assignments replace the values read from the edit texts above, so the constructor
        // arguments are what gets sent.
        this.applicantName = applicantName;
        this.phone = phone;
        this.idCard = idCard;
        this.company = company;
        this.email = email;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingWithMessage(activity.context, R.string.progress_message_register_submitting);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitApplication();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Example: a server result of 0 gives true, so the error display is skipped and the
        // success toast and finish run.
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        }
        activity.dismissLoading();

        if (result) {
            ToastHelper.showMessage(activity.context, activity.context.getString(R.string.toast_apply_success));
            activity.finish();
        }
    }

    private Boolean submitApplication() {
        boolean isSuccess = false;
        try {
            // Only a result of exactly 0 counts as success. Any other value returns false without
            // setting errorCode.
            int result = ServerApi.applySupportSoftware(appType, applicantName, phone, idCard, company, email);
            if (result == 0) {//result：0为成功
                isSuccess = true;
            }
        } catch (IOException e) {
            // An IOException maps to the fixed code 40002 and the generic unknown-error text. An
            // ApiException carries its own code and message.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return isSuccess;
    }
}
