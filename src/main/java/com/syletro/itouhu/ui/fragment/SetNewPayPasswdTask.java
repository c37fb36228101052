/*
 * Saves a new pay password on the server in the background. On success it shows a toast, records
 * in AppPrefs that a pay password is set, and calls the fragment's listener. onPreExecute and
 * onPostExecute show and hide the loading dialog around the request.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * 设置新支付密码的异步请求
 */
final class SetNewPayPasswdTask extends AsyncTask<Object, Void, Boolean> {

    private Context context;
    private int errCode = 0;
    private String errMessage;
    private int sessionId = -1;
    /** 用户输入的新密码 */
    private String newPasswd = "";

    /** 持有对应Fragment的引用 */
    final WalletModifyPayPasswdFragment fragment;

    SetNewPayPasswdTask(WalletModifyPayPasswdFragment fragment, Context context, String newPasswd) {
        this.fragment = fragment;
        this.context = context;
        this.newPasswd = newPasswd;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_set_new_pay_passwd);
    }

    @Override
    protected Boolean doInBackground(Object[] objects) {
        try {
            sessionId = AppPrefs.getUserId(context);
            // The server result is the task result. A false return with no exception keeps errCode
            // at 0 and errMessage at null when it reaches showServerError.
            return ServerApi.setPayPassword(sessionId, newPasswd);
        } catch (IOException ioe) {
            // A network failure maps to code 40002 with the generic unknown-error text.
            errCode = 40002;
            errMessage = fragment.activity.getString(R.string.toast_unknown_error);
            ioe.printStackTrace();
        } catch (ApiException apiException) {
            errCode = apiException.errorCode;
            errMessage = apiException.errorMessage;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.activity, errCode, errMessage);
        } else {
            // 提示密码设置成功, 并记录已设置支付密码
            ToastHelper.showMessage(context, context.getString(R.string.toast_set_pay_passwd_succeed));
            // The same flag is rewritten from the server status by LoadWalletInfoTask on the next
            // wallet load.
            AppPrefs.setPayPasswdSet(context, true);
            // The listener may be null; the toast and preference still apply.
            if (fragment.listener != null) {
                fragment.listener.onPayPasswdSet();
            }
        }
    }
}
