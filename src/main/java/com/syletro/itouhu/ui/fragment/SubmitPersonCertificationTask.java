/*
 * Submits a real name and ID number for person certification in the background. On success it
 * stores the new state in AppPrefs and tells WalletPersonCertificationFragment. doInBackground
 * gets an error code from the server, where 0 means accepted. onPostExecute shows the error, or
 * clears the input, saves status, name and ID, then calls onSubmitSuccess.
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

/**
 * 提交个人认证的异步请求
 */
final class SubmitPersonCertificationTask extends AsyncTask<Object, Void, Boolean> {

    private Context context;
    private int errCode = 0;
    private String errMessage;
    private int sessionId = -1;
    /** 真实姓名 */
    private String realName = "";
    /** 身份证号码 */
    private String idNumber = "";

    /** 持有对应的个人认证Fragment的引用 */
    final WalletPersonCertificationFragment fragment;

    SubmitPersonCertificationTask(WalletPersonCertificationFragment fragment, Context context,
                                  String realName, String idNumber) {
        this.fragment = fragment;
        this.context = context;
        this.realName = realName;
        this.idNumber = idNumber;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_submit_person_certification);
    }

    @Override
    protected Boolean doInBackground(Object[] objects) {
        try {
            sessionId = AppPrefs.getUserId(context);
            // A nonzero code with no exception fails with errMessage still null.
            errCode = ServerApi.submitPersonCertification(sessionId, realName, idNumber);
            if (errCode == 0) {
                return true;
            }
        } catch (IOException ioe) {
            // A network failure maps to code 40002 with the generic unknown-error text.
            errCode = 40002;
            errMessage = fragment.context.getString(R.string.toast_unknown_error);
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
            NetworkUtils.showServerError(fragment.context, errCode, errMessage);
        } else {
            // The saved name and ID come from the fragment's certificationName and certificationId
            // fields, not from this task's realName and idNumber.
            WalletPersonCertificationFragment.clearCertificationInput(fragment);

            // 保存认证状态、姓名和身份证号: a submitted certification is under inspection (0)
            fragment.certificationStatus = 0;
            // The status must be set on the fragment first, because the same field is both stored
            // here and read by the fragment afterwards.
            AppPrefs.setPersonCertification(context, fragment.certificationStatus);
            AppPrefs.setIdName(context, fragment.certificationName);
            AppPrefs.setIdNumber(context, fragment.certificationId);

            // 提示提交结果
            fragment.onSubmitSuccess();
        }
    }
}
