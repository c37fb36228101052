/*
 * Changes the user's password on a background thread. onPreExecute shows a loading dialog, and
 * modifyPassword sends the old, new and confirmed passwords to the server and writes the returned
 * UserInfo through UserDao. onPostExecute closes the dialog and either toasts success and calls
 * onPasswordModified or shows the stored server error. The three passwords are passed on as given,
 * with no checks in this class.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class ModifyPasswordTask extends AsyncTask<Void, Void, Boolean> {

    final SettingsModifyPasswordFragment fragment;
    /**
     * Set true only on the success path; onPostExecute reads the returned Boolean instead.
     */
    private boolean success = false;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    /**
     * Written on the worker thread and read in onPostExecute after doInBackground finishes.
     */
    private int errorCode;
    private String errorMessage;


    ModifyPasswordTask(SettingsModifyPasswordFragment fragment, String oldPassword, String newPassword,
                                  String confirmPassword) {
        this.fragment = fragment;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_modify_submitting);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return modifyPassword();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();
        if (!result) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_password_modify_success));
            // The listener is optional. A null listener only skips the callback; the
            // toast still shows.
            if (fragment.listener != null) {
                fragment.listener.onPasswordModified();
            }
        }
    }

    /**
     * Returns true only when the server call and the local update both finish without an
     * IOException or ApiException. Otherwise errorCode and errorMessage hold the failure for
     * NetworkUtils.showServerError.
     */
    private Boolean modifyPassword() {
        try {
            UserInfo userInfo = ServerApi.modifyPasswordByPhone(oldPassword, newPassword, confirmPassword);
            // The local user record is replaced with what the server returned before success is
            // reported, so later reads through UserDao see the updated user.
            new UserDao(fragment.context).updateUser(userInfo);

            success = true;
            new UserDao(fragment.context).queryUser(AppPrefs.getUserId(fragment.context), true);
            // Clears any earlier failure values, so the success path carries code 0 and no
            // message.
            errorCode = 0;
            errorMessage = null;
            success = true;
            return success;
        } catch (IOException e) {
            // An IOException maps to code 40002 plus the generic unknown-error string; an
            // ApiException keeps the server's own code and message.
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
