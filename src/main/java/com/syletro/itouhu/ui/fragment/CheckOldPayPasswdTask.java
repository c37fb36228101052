/*
 * Checks the old pay password with the server off the main thread and reports the outcome to
 * WalletModifyPayPasswdFragment. onPreExecute shows a loading dialog. doInBackground reads the
 * user id from AppPrefs and calls verifyPayPassword. onPostExecute hides the dialog, clears the
 * password entry, then either shows the server error or calls onOldPasswdChecked.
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

import org.json.JSONObject;

/**
 * 验证旧支付密码的异步请求
 */
final class CheckOldPayPasswdTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * These fields are written in doInBackground and read in onPostExecute; AsyncTask runs the two
     * steps in that order, so no locking is needed.
     */
    private Context context;
    private int errCode = 0;
    private String errMessage;
    private int sessionId = -1;

    /**
     * 用户输入的旧密码
     */
    private String oldPasswd = "";
    /**
     * 剩余可尝试的次数
     */
    private int restRetryCount = 0;

    /** 持有对应Fragment的引用 */
    final WalletModifyPayPasswdFragment fragment;

    CheckOldPayPasswdTask(WalletModifyPayPasswdFragment fragment, Context context, String oldPasswd) {
        this.fragment = fragment;
        this.context = context;
        this.oldPasswd = oldPasswd;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_verify_old_pay_passwd);
    }

    @Override
    protected Boolean doInBackground(Object[] objects) {
        try {
            sessionId = AppPrefs.getUserId(context);
            JSONObject jsonObject = ServerApi.verifyPayPassword(sessionId, oldPasswd);
            // A response without errno reads as -1, so it counts as a failure, not a success.
            errCode = jsonObject.optInt("errno", -1);
            restRetryCount = jsonObject.optInt("rest_count", 0);
            if (errCode == 0) {
                return true;
            }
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
        // The entry is cleared on both outcomes, so a failed check makes the user type the
        // password again.
        fragment.clearPassword();
        if (!success) {
            NetworkUtils.showServerError(fragment.activity, errCode, errMessage);
        } else {
            // 旧密码验证通过
            WalletModifyPayPasswdFragment.onOldPasswdChecked(fragment);
        }
    }
}
