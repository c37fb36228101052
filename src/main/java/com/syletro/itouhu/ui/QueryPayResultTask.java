/*
 * Checks once, on a background thread and behind a loading dialog, the pay result of the order
 * given by payType and orderNo, and passes it to SubscribeLiverActivity.onWeixinPayStatusChecked.
 * subscribeMode is read from the activity at query time, so it reflects the current selection. An
 * IOException becomes code 40002 with the unknown-error text, and an ApiException keeps the
 * server's own code and message; either one is shown through NetworkUtils.showServerError.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class QueryPayResultTask extends AsyncTask<Void, Void, Boolean> {

    private SubscribeLiverActivity activity;
    private int payType;
    private String orderNo;
    private int payResult;

    private int errorCode;
    private String errorMessage = null;

    QueryPayResultTask(SubscribeLiverActivity a, int payType, String orderNo) {
        this.activity = a;
        this.payType = payType;
        this.orderNo = orderNo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return queryPayResult();
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingWithMessage(activity.context,
                R.string.progress_message_query_pay_result);
    }

    @Override
    protected void onPostExecute(Boolean ret) {

        // The loading dialog is dismissed before either branch, so it closes on success and
        // failure alike.
        activity.dismissLoading();

        if (!ret) {
            // no data returned, show error message
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            SubscribeLiverActivity.onWeixinPayStatusChecked(activity, payResult);
        }

    }

    private Boolean queryPayResult() {
        try {
            payResult = ServerApi.queryRssPayResult(payType, orderNo, activity.subscribeMode);
            return true;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
