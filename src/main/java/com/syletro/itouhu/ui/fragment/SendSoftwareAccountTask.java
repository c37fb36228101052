/*
 * Sends an order's account, ids and password to the server off the UI thread while a loading
 * dialog is shown. On success it shows a toast and notifies the fragment; on failure it logs and
 * shows the error code.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class SendSoftwareAccountTask extends AsyncTask<String, Void, Boolean> {
    private String account;
    private int errorCode;
    private String errorMessage;
    final LessorOrderStatusFragment fragment;
    private String password;
    private int softwareId;
    private int userId;

    /* synthetic */ SendSoftwareAccountTask(LessorOrderStatusFragment fragment, String account, int softwareId, int userId, String password, byte unused) {
        this(fragment, account, softwareId, userId, password);
    }

    /**
     * Private; instances are built through the byte-taking constructor, whose trailing byte is
     * ignored.
     */
    private SendSoftwareAccountTask(LessorOrderStatusFragment fragment, String account, int softwareId, int userId, String password) {
        this.errorMessage = null;
        this.fragment = fragment;
        this.account = account;
        this.softwareId = softwareId;
        this.userId = userId;
        this.password = password;
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.showLoadingDialog(this.fragment.mContext, R.string.progress_message_send_software_account);
    }

    protected final Boolean doInBackground(String... params) {
        return sendAccount();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        this.fragment.dismissLoadingDialog();
        // On success the toast comes before onSendPasswdSuccess. On failure the error is logged
        // under the fragment's TAG and passed to ToastHelper as a code.
        if (result.booleanValue()) {
            ToastHelper.showMessage(this.fragment.mContext, this.fragment.getResources().getString(R.string.toast_order_send_passwd_success));
            LessorOrderStatusFragment.onSendPasswdSuccess(this.fragment);
            return;
        }
        Log.e(LessorOrderStatusFragment.TAG, "send passwd failed... error: " + this.errorCode + ", message: " + this.errorMessage);
        ToastHelper.showErrorCode(this.fragment.mContext, this.errorCode);
    }

    private Boolean sendAccount() {
        try {
            // Success requires grabOrderWithPassword to return 0; any other value returns false
            // with errorCode still at its default of 0 and errorMessage null. An IOException gives
            // 40000; an ApiException gives its own code and message.
            return Boolean.valueOf(ServerApi.grabOrderWithPassword(this.account, this.softwareId, this.userId, this.password) == 0);
        } catch (IOException e) {
            this.errorCode = 40000;
            e.printStackTrace();
        } catch (ApiException e2) {
            this.errorCode = e2.errorCode;
            this.errorMessage = e2.getMessage();
        }
        return Boolean.valueOf(false);
    }
}
