package com.syletro.itouhu.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 申请验证码.
 */
final class VerifyPhoneSmsCodeTask extends AsyncTask<String, Void, Boolean> {

    private String smsPhone = null;

    final VerifyPhoneActivity activity;

    /**
     * msgId stays -1 if getSmsCode throws. optInt gives 0 when msg_id is absent from the reply.
     */
    private int msgId = -1;
    private int errorCode;
    private String errorMessage;

    VerifyPhoneSmsCodeTask(final VerifyPhoneActivity activity, final String smsPhone) {
        this.activity = activity;
        this.smsPhone = smsPhone;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingWithMessage(activity.context, R.string.progress_message_get_sms_code);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestSmsCode();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        activity.dismissLoading();
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
            // No countdown runs after a failed request: ending it at once enables the button again.
            activity.countdown = 0;
            activity.countdownHandler.sendEmptyMessage(0);
        } else {
            // The msg_id from the reply is kept for the bind request.
            VerifyPhoneActivity.setVerifyCodeId(activity, msgId);
        }
    }

    private Boolean requestSmsCode() {
        Boolean isGetSmsCodeSuccess = false;
        try {
            JSONObject jsonData = ServerApi.getSmsCode(smsPhone);
            this.msgId = jsonData.optInt("msg_id");
            isGetSmsCodeSuccess = true;
            // 发送消息
            Message msg = new Message();
            // The countdown is started from the background thread through countdownHandler. This happens
            // before onPostExecute runs, and only after getSmsCode returned without throwing.
            msg.what = 0;
            activity.countdownHandler.sendMessage(msg);
        } catch (IOException e) {
            // IOException maps to 40002 with the unknown-error text. Server errors keep their own
            // code and message.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return isGetSmsCodeSuccess;
    }

}
