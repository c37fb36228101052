/*
 * Checks the typed ID number against the server for the signed-in user. onPreExecute shows a
 * loading dialog, and doInBackground sends the number and keeps the returned code. onPostExecute
 * dismisses the dialog and then either moves the fragment on through onIdVerified or reports the
 * failure with its code.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class IdentifyNumberCheckTask extends AsyncTask {

    private int errorCode = 0;
    private String errorMessage;
    private String unusedText = "";
    private String identifyNumber = "";
    private Context context;
    final WalletForgetPayPasswdFragment fragment;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return checkIdentifyNumber();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        fragment.dismissLoadingDialog();
        if(!success.booleanValue())
        {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
            // The code is also passed to showIdError so the fragment can react to specific
            // failures.
            WalletForgetPayPasswdFragment.showIdError(fragment, errorCode);
        } else
        {
            WalletForgetPayPasswdFragment.onIdVerified(fragment);
        }
    }

    private IdentifyNumberCheckTask(WalletForgetPayPasswdFragment owner, Context ctx, String idNumber)
    {
        fragment = owner;
        context = null;
        errorCode = 0;
        unusedText = "";
        identifyNumber = "";
        context = ctx;
        identifyNumber = idNumber;
    }

    private Boolean checkIdentifyNumber(){
        try {
            // The server's return value is itself the error code: 0 means the number was accepted
            // and any other value fails, with errorMessage left unset on that path.
            errorCode = ServerApi.verifyPersonCertification(AppPrefs.getUserId(context), identifyNumber);
            return errorCode == 0;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
            return false;
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected final void onPreExecute()
    {
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_verify_identify_card);
    }

    /**
     * Package-visible entry used by the step listener; the byte argument is ignored and the
     * private constructor does the work.
     */
    IdentifyNumberCheckTask(WalletForgetPayPasswdFragment owner, Context ctx, String idNumber, byte unused)
    {
        this(owner, ctx, idNumber);
    }
}
