/*
 * Queries, on a background thread behind a loading dialog, the outcome of a stock code watch order
 * for the user id stored in AppPrefs, then hands it to
 * StockCodeWatchPayActivity.onPayStateQueried. A failure carries either code 40002 with the
 * unknown-error text for an IOException, or the server's code and message from an ApiException.
 * Either failure is shown through NetworkUtils.showServerError.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * This class queries the pay result of a stock code watch order.
 */
final class StockCodeWatchQueryTask extends AsyncTask<Void, Void, Boolean> {

    private StockCodeWatchPayActivity activity;
    private int payType;
    private String orderNo;
    private int queryResult;

    private int errorCode;
    private String errorMessage = null;

    StockCodeWatchQueryTask(StockCodeWatchPayActivity a, int payType, String orderNo) {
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
        activity.dismissLoading();

        // The two ifs test opposite values of ret, so exactly one of the error display or the
        // callback runs.
        if (!ret) {
            // no data returned, show error message
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        }
        if (ret) {
            StockCodeWatchPayActivity.onPayStateQueried(activity, queryResult);
        }
    }

    private Boolean queryPayResult() {

        try {
            // Read inside doInBackground, so the preferences lookup also runs off the main thread.
            int user_id = AppPrefs.getUserId(activity.context);
            queryResult = ServerApi.queryGuessingResult(user_id, orderNo);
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
