/*
 * Fetches the user's account balance status off the main thread while the owning wallet fragment
 * shows a loading dialog. onPreExecute shows the dialog and doInBackground calls the server.
 * onPostExecute always hides the dialog first, then either reports the stored error or triggers
 * BaseWalletFragment's static data reset.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Async task for loading account balance.
 */
final class BalanceLoadTask extends AsyncTask<Object, Integer, Boolean> {
    private int errorCode;
    private String errorMessage;
    final BaseWalletFragment fragment;
    private int status;
    private int userId;
    private Context context;

    BalanceLoadTask(BaseWalletFragment fragment, Context context, int userId) {
        this.fragment = fragment;
        status = 0;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        return loadBalance();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(context, errorCode, errorMessage);
        } else {
            BaseWalletFragment.onDataReset();
        }
    }

    private Boolean loadBalance() {
        try {
            // Get account balance status
            JSONObject jsonObject = ServerApi.getAccountBalance(userId);
            // A missing u_ab key defaults to 0, which counts as success. Only a negative value
            // returns false, and then errorCode and errorMessage keep their defaults of 0 and
            // null.
            status = jsonObject.optInt("u_ab", 0);
            return status >= 0;
        } catch (IOException e) {
            // Network failures map to the fixed code 40002 with the generic localized
            // unknown-error message.
            errorCode = 40002;
            errorMessage = context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_get_balance);
    }
}
