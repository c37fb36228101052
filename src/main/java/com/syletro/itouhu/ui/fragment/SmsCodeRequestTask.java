/*
 * Asks the server to send an SMS code to a phone number. The background call stores the reply's
 * msg_id and posts message 3 to the fragment's countdown handler. onPostExecute dismisses the
 * loading dialog. It then either passes msg_id to showVerifyResultDialog or, on failure, shows the
 * error and resets the countdown.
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

final class SmsCodeRequestTask extends AsyncTask {

    private String phone = null;
    private int errorCode;
    private String errorMessage;
    private int msgId = -1;
    final WalletForgetPayPasswdFragment fragment;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return requestSmsCode();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        fragment.dismissLoadingDialog();
        if(!success.booleanValue()) {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
            // No countdown runs after a failure, so the button is given back at once.
            fragment.countdown = 0;
            fragment.countdownHandler.sendEmptyMessage(3);
        } else
            WalletForgetPayPasswdFragment.showVerifyResultDialog(fragment, msgId);
    }

    SmsCodeRequestTask(WalletForgetPayPasswdFragment owner, String phoneNumber)
    {
        fragment = owner;
        phone = null;
        msgId = -1;
        phone = phoneNumber;
    }

    private Boolean requestSmsCode(){
        try {
            JSONObject json = ServerApi.getSmsCode(phone);
            // optInt gives 0 when msg_id is missing, so the dialog then receives 0 rather than the
            // initial -1.
            msgId = json.optInt("msg_id");
            // Posting through the Handler from the background thread is allowed;
            // SmsCountdownHandler handles message 3 later and starts updating the get-code button.
            Message message = new Message();
            message.what = 3;
            fragment.countdownHandler.sendMessage(message);
            return true;
        } catch (IOException e) {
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
    protected final void onPreExecute()
    {
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_get_sms_code);
    }

    SmsCodeRequestTask(WalletForgetPayPasswdFragment owner, String phoneNumber, byte unused)
    {
        this(owner, phoneNumber);
    }
}
