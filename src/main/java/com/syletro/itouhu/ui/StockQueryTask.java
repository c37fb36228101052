/*
 * Background task that asks the server for a stock code using a coupon and passes it to
 * NewGuessingDetailActivity. onPreExecute shows a query message. queryStock calls
 * ServerApi.getStockCodeWithCoupon on a worker thread and stores either the code and name or the
 * error. onPostExecute dismisses the loading message and then either calls onGetStockCodeDone or
 * shows the error.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class StockQueryTask extends AsyncTask {

    final NewGuessingDetailActivity activity;
    private int couponId;
    private int name;

    private String stockCode;
    private String stockName;
    private int errorCode;
    private String errorMessage;

    /**
     * Stores id as couponId and the guessingId argument as name; both are sent to the server in
     * that order.
     */
    private StockQueryTask(NewGuessingDetailActivity activity, int id, int guessingId) {
        super();
        this.activity = activity;
        this.errorMessage = null;
        this.couponId = id;
        this.name = guessingId;
    }

    StockQueryTask(NewGuessingDetailActivity activity, int id, int guessingId, byte unused) {
        this(activity, id, guessingId);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryStock();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean r = (Boolean) result;
        activity.dismissLoading();
        if (!r.booleanValue()) {
            NetworkUtils.showServerError(activity.context, this.errorCode, this.errorMessage);
        } else {
            NewGuessingDetailActivity.onGetStockCodeDone(activity, this.stockCode, this.stockName);
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.showLoadingWithMessage(activity.context, R.string.progress_message_query);
    }

    private Boolean queryStock() {
        try {
            JSONObject json = ServerApi.getStockCodeWithCoupon(this.couponId, this.name);
            // optString does not throw on a missing key, so a reply lacking these fields still
            // counts as success.
            this.stockCode = json.optString("stock_code");
            this.stockName = json.optString("stock_name");
            return true;
        } catch (IOException e) {
            // generic error code for network failures
            this.errorCode = 40002;
            this.errorMessage = activity.context.getString(R.string.toast_unknown_error);
        } catch (ApiException e) {
            // API errors keep the server's code and message for showServerError.
            this.errorCode = e.errorCode;
            this.errorMessage = e.errorMessage;
        }

        return false;
    }

}
