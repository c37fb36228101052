/*
 * Asks the server for a subscription order's pay result on a background thread, behind a loading
 * dialog, and reports it to SubscribeLiverActivity.onBaiduPayStatusChecked. With retryMode 1 it
 * queries once; otherwise it polls until the server returns 0 or 2. Failures become an error code
 * and message, shown through NetworkUtils.showServerError.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class PollPayResultTask extends AsyncTask<Void, Void, Boolean> {

    private SubscribeLiverActivity activity;
    private int orderType;
    private String orderNo;
    private int retryMode;

    /**
     * Holds the last value from queryRssPayResult; after polling this may still be neither 0 nor
     * 2, and it is passed on anyway.
     */
    private int payResult;

    private int errorCode;
    private String errorMessage = null;

    PollPayResultTask(SubscribeLiverActivity a, int orderType, String orderNo, int retryMode) {
        this.activity = a;
        this.orderType = orderType;
        this.orderNo = orderNo;
        this.retryMode = retryMode;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return pollPayResult();
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingWithMessage(activity.context,
                R.string.progress_message_query_pay_result);
    }

    @Override
    protected void onPostExecute(Boolean ret) {
        activity.dismissLoading();

        if (!ret) {
            // no data returned, show error message
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            SubscribeLiverActivity.onBaiduPayStatusChecked(activity, payResult);
        }
    }

    private Boolean pollPayResult() {

        try {

            // retry up to 5 more times, every 5 seconds, until the result is 0 or 2
            if (retryMode != 1) {
                int times = 5;

                // times counts 5, 4, ... 0, so the query runs at most six times. Each other result
                // sleeps 5 seconds before the count check, the sixth query included, for up to 30
                // seconds asleep on the worker thread.
                do {
                    payResult = ServerApi.queryRssPayResult(orderType, orderNo,
                            activity.subscribeMode);
                    if (payResult == 0 || payResult == 2) {
                        break;
                    }
                    Thread.sleep(5000);
                } while (times-- > 0);

            } else {
                payResult = ServerApi.queryRssPayResult(orderType, orderNo,
                        activity.subscribeMode);
            }

            return true;

        } catch (IOException | InterruptedException e) {
            // An interruption during the sleep is reported the same way as an IOException, with
            // code 40002.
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
