/*
 * Fetches the software usernames for the fragment's current order off the UI thread while a
 * loading dialog is shown. It parses them into CodeLabelItem entries and hands them to the
 * fragment, or shows the error code on failure.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.CodeLabelItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;
import java.util.List;

final class SoftwareUsernameListTask extends AsyncTask<String, Void, Boolean> {
    private int errorCode;
    private String errorMessage;
    final LessorOrderStatusFragment fragment;
    /**
     * Filled in doInBackground and read in onPostExecute only when the fetch succeeded; it stays
     * null until then.
     */
    private List<CodeLabelItem> usernames;

    /* synthetic */ SoftwareUsernameListTask(LessorOrderStatusFragment fragment, byte unused) {
        this(fragment);
    }

    private SoftwareUsernameListTask(LessorOrderStatusFragment fragment) {
        this.usernames = null;
        this.errorMessage = null;
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.showLoadingDialog(this.fragment.mContext, R.string.progress_message_get_software_username_list);
    }

    protected final Boolean doInBackground(String... params) {
        return fetchUsernames();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        this.fragment.dismissLoadingDialog();
        if (result.booleanValue()) {
            LessorOrderStatusFragment.onGetUsernameListSuccess(this.fragment, this.usernames);
            return;
        }
        // Failure logs the code and message, then passes the code to ToastHelper.showErrorCode.
        Log.e(LessorOrderStatusFragment.TAG, "send passwd failed... error: " + this.errorCode + ", message: " + this.errorMessage);
        ToastHelper.showErrorCode(this.fragment.mContext, this.errorCode);
    }

    private Boolean fetchUsernames() {
        try {
            // The stored user id and mOrderId are read when the task runs, not when it was built.
            // An IOException gives 40000; an ApiException gives its own code and message.
            this.usernames = LessorOrderStatusFragment.parseUsernameItems(ServerApi.getUsernameList(AppPrefs.getUserId(this.fragment.mContext), this.fragment.mOrderId));
            return Boolean.valueOf(true);
        } catch (IOException e) {
            this.errorCode = 40000;
            e.printStackTrace();
        } catch (ApiException e2) {
            this.errorCode = e2.errorCode;
            this.errorMessage = e2.getMessage();
        }
        return Boolean.valueOf(false);
    }
}
