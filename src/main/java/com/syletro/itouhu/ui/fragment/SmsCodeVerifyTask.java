/*
 * Verifies a typed SMS code for a phone number and scene in the background. onPreExecute shows a
 * loading dialog, and verifySmsCode calls the server. onPostExecute dismisses the dialog and
 * either advances the fragment through onSmsCodeVerified or shows the server error.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class SmsCodeVerifyTask extends AsyncTask {

    private String phone = null;
    private int errorCode;
    private String errorMessage;
    private String smsCode;
    private int msgId = -1;
    private int scene;
    final WalletForgetPayPasswdFragment fragment;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return verifySmsCode();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        fragment.dismissLoadingDialog();
        if (!success.booleanValue()) {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }else{
            WalletForgetPayPasswdFragment.onSmsCodeVerified(fragment);
        }
    }

    private SmsCodeVerifyTask(WalletForgetPayPasswdFragment owner, String phoneNumber, String code, int sceneId) {
        fragment = owner;
        phone = null;
        msgId = -1;
        phone = phoneNumber;
        smsCode = code;
        scene = sceneId;
    }

    private Boolean verifySmsCode() {
        try {
            // Nothing the call returns is used; success means only that neither IOException nor
            // ApiException was thrown.
            ServerApi.verifyUserPhone(phone, smsCode, scene);
            return true;
        } catch (IOException e) {
            // I/O failures get the local code 40002 and the generic unknown-error text, as in the
            // other tasks here.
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
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_verify_sms_code);
    }

    /**
     * The byte argument is ignored; this package-visible constructor lets the step listener reach
     * the private one.
     */
    SmsCodeVerifyTask(WalletForgetPayPasswdFragment owner, String phoneNumber, String code, int sceneId, byte unused)
    {
        this(owner, phoneNumber, code, sceneId);
    }
}
