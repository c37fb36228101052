/*
 * Binds a phone number to a user in the background after SMS verification. onPreExecute shows a
 * loading message. doInBackground calls updateUserPhone, records a statistics event and stores the
 * new phone in AppPrefs. onPostExecute hides the loading message, then either shows the stored
 * error or calls finishWithSuccess. The error fields are written on the worker thread and read
 * only after it completes.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * 关联手机.
 */
final class PhoneRelateTask extends AsyncTask<String, Void, Boolean> {
    private int userId;
    private String phone;
    private String code;
    private int type;

    private String errorMessage;
    private int errorCode;

    final VerifyPhoneActivity activity;

    PhoneRelateTask(final VerifyPhoneActivity activity, final int userId, final String phone, final String code, final int type) {
        this.activity = activity;
        this.phone = phone;
        this.userId = userId;
        this.code = code;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingWithMessage(activity.context, R.string.progress_message_register_submitting);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return relatePhone();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The loading message is dismissed before either outcome is handled.
        activity.dismissLoading();
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            //绑定新手机成功
            VerifyPhoneActivity.finishWithSuccess(activity);
        }
    }

    private Boolean relatePhone() {
        try {
            // Success means this call returned without throwing. The statistics event and the
            // local phone update run only after it returns.
            ServerApi.updateUserPhone(userId, phone, code, type);
            StatService.onEvent(activity.context, "relate phone", String.valueOf(userId), 1);
            //Saving to shared prefs: only the phone changed, the rest of the saved user stays.
            AppPrefs.setUserPhone(activity.context, phone);
            return true;
        } catch (IOException e) {
            // An IOException becomes code 40002 with the generic unknown-error text. An
            // ApiException passes the server's own code and message through.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
