/*
 * Saves a new pay password for the signed-in user in the background. onPreExecute shows a loading
 * dialog, and doInBackground reads the user id from preferences and sends it with the password. On
 * success, onPostExecute shows a toast, marks the pay password as set in preferences, records an
 * analytics event and notifies the fragment's listener. Otherwise it shows the server error.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class PayPasswdResetTask extends AsyncTask {

    private int errorCode = 0;
    private String errorMessage;
    private int userId = -1;
    private String payPasswd = "";
    private Context context;
    final WalletForgetPayPasswdFragment fragment;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return resetPayPasswd();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        fragment.dismissLoadingDialog();
        if(!success.booleanValue()) {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        } else {
            ToastHelper.showMessage(context, context.getString(R.string.toast_set_pay_passwd_succeed));
            // The local flag is written only after the server accepted the password, so a failed
            // request leaves it as it was.
            AppPrefs.setPayPasswdSet(context, true);
            StatService.onEvent(fragment.activity, "pay passwd", "pay passwd set success", 1);

            // A fragment without a listener still gets the toast and the stored flag; only the
            // callback is skipped.
            if(fragment.listener != null)
            {
                fragment.listener.onPayPasswdSet();
            }
        }
    }

    PayPasswdResetTask(WalletForgetPayPasswdFragment owner, Context ctx, String passwd)
    {
        fragment = owner;
        errorCode = 0;
        userId = -1;
        payPasswd = "";
        context = ctx;
        payPasswd = passwd;
    }

    private Boolean resetPayPasswd(){

        try {
            userId = AppPrefs.getUserId(context);
            // The server call's Boolean alone decides success; when it returns false without an
            // exception, errorCode stays 0 and errorMessage unset.
            return ServerApi.setPayPassword(userId, payPasswd);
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
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_reset_pay_passwd);
    }

    PayPasswdResetTask(WalletForgetPayPasswdFragment owner, Context ctx, String passwd, byte unused)
    {
        this(owner, ctx, passwd);
    }
}
