/*
 * Requests an SMS code for a password reset off the UI thread, behind a loading dialog. On success
 * the worker thread sends message 11 to the fragment's handler to start the button countdown, and
 * the msg_id is passed to UserResetPasswordFragment.onSmsCodeReceived. On failure the server error
 * is shown and the countdown is forced to end.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.os.Message;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Task used to request SMSCode
 */
final class ResetSmsCodeTask extends AsyncTask<Void, Integer, Boolean> {
    final UserResetPasswordFragment fragment;
    private String phone = null;
    /**
     * Stays -1 unless a response arrives. If the response has no msg_id, optInt sets it to 0.
     */
    private int msgId = -1;

    /**
     * Written on the worker thread in requestSmsCode and read back in onPostExecute.
     */
    private int errorCode;
    private String errorMessage;

    ResetSmsCodeTask(UserResetPasswordFragment fragment, String phone) {
        super();
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.appContext, R.string.progress_message_get_sms_code);
    }

    @Override protected Boolean doInBackground(Void... params) {
        return requestSmsCode();
    }

    @Override protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.appContext, errorCode, errorMessage);
            // No countdown runs after a failed request: ending it at once enables the button again.
            fragment.countdown = 0;
            fragment.handler.sendEmptyMessage(11);
            return;
        }
        UserResetPasswordFragment.onSmsCodeReceived(this.fragment, this.msgId);
    }

    private Boolean requestSmsCode() {
        try {
            JSONObject smsCodeJSON = ServerApi.getSmsCode(this.phone);
            msgId = smsCodeJSON.optInt("msg_id");
            Message msg = new Message();
            // Message 11 is the only value ResetCountdownHandler acts on; any other value would be
            // ignored.
            msg.what = 11;
            fragment.handler.sendMessage(msg);
            return true;
        } catch (IOException ex) {
            // Network failures use the fixed code 40002 and a generic text. API failures keep the
            // server's code and message.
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
