/*
 * Submits a password reset off the UI thread behind a loading dialog. The phone, SMS code, new
 * password and reset type go to resetPasswordByPhone. onPostExecute then either shows the server
 * error or calls onResetSuccess on the fragment's listener. Error details reach onPostExecute
 * through fields set on the worker thread.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * Task used to reset the password.
 */
final class ResetPasswordTask extends AsyncTask<Void, Integer, Boolean> {
    final UserResetPasswordFragment fragment;
    private boolean flag = false;
    private int resetType;
    private String phone = null;
    private String code = null;
    private String newPassword = null;

    private int errorCode;
    private String errorMessage;

    ResetPasswordTask(UserResetPasswordFragment fragment // fragment
            , String phone // mobile phone
            , String code
            , String newPassword
            , int resetType) {
        super();
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
        this.newPassword = newPassword;
        this.resetType = resetType;
    }

    @Override protected void onPreExecute() {
        fragment.showLoadingDialog(this.fragment.appContext, R.string.progress_message_reset_submitting);
    }

    @Override protected Boolean doInBackground(Void... params) {
        return resetPassword();
    }

    @Override protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.appContext, errorCode, errorMessage);
            return;
        }
        // The success callback is skipped when no listener is set.
        if (null != fragment.listener) {
            fragment.listener.onResetSuccess();
        }
    }

    //executed in working thread.
    private Boolean resetPassword() {
        try {
            ServerApi.resetPasswordByPhone(phone, code, newPassword, resetType);
            // Cleared only on success; each failure path overwrites both fields in its catch
            // block.
            errorCode = 0;
            errorMessage = null;
            return true;
        } catch (IOException ex) {
            // IO failures map to code 40002 with a generic unknown-error text. API failures keep
            // the server's own code and message.
            errorCode = 40002;
            errorMessage = fragment.appContext.getString(R.string.toast_unknown_error);
            ex.printStackTrace();
        } catch (ApiException ex) {
            errorCode = ex.errorCode;
            errorMessage = ex.errorMessage;
        }
        return false;
    }
}
