/*
 * Background task that sends a guessed stock code for a guessing round to the server and reports
 * the outcome to NewGuessingDetailActivity. onPreExecute shows a loading message on the UI thread.
 * doInBackground calls ServerApi on a worker thread and stores either the reply or the error in
 * fields, and onPostExecute reads those fields back on the UI thread. On success the activity is
 * told through onGuessDone and a local broadcast carries the result to other listeners; on failure
 * the stored error code and message are shown.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class GuessingSendTask extends AsyncTask {

    final NewGuessingDetailActivity activity;
    private int guessingId;
    private int name;
    private String stockCode;
    private int result;
    private String stockName;
    private int errorCode;
    private String errorMessage;

    /**
     * Stores id in guessingId, the guessingId argument in name and the name argument in stockCode.
     * sendGuessing passes these three fields to the server in that order.
     */
    private GuessingSendTask(NewGuessingDetailActivity activity, int id, int guessingId, String name) {
        super();
        this.activity = activity;
        this.errorMessage = null;
        this.guessingId = id;
        this.name = guessingId;
        this.stockCode = name;
    }

    GuessingSendTask(NewGuessingDetailActivity activity, int id, int guessingId, String name, byte unused) {
        this(activity, id, guessingId, name);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendGuessing();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean r = (Boolean) result;
        activity.dismissLoading();
        if (!r.booleanValue()) {
            NetworkUtils.showServerError(activity.context, this.errorCode, this.errorMessage);
        } else {
            // The activity callback runs first. The broadcast then carries the result, the stock
            // code, and the value of name under the moment id extra.
            NewGuessingDetailActivity.onGuessDone(activity, this.result, this.stockCode, this.stockName);
            Intent intent = new Intent("com.syletro.itouhu.action.show.guessing.result");
            intent.putExtra("com.syletro.itouhu.extra.guessing.result", this.result);
            intent.putExtra("com.syletro.itouhu.extra.guessing.stock.code", this.stockCode);
            intent.putExtra("com.syletro.itouhu.extra.guessing.moment.id", this.name);
            LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.showLoadingWithMessage(activity.context, R.string.progress_message_send);
    }

    private Boolean sendGuessing() {
        try {
            JSONObject json = ServerApi.verifyGuessingStockCode(this.guessingId, this.name, this.stockCode);
            // Missing keys do not throw: result falls back to -1 and stockName to an empty string.
            this.result = json.optInt("result", -1);
            this.stockName = json.optString("stock_name", "");
            return true;
        } catch (IOException e) {
            // generic error code for network failures
            this.errorCode = 40002;
            this.errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            // Server-side errors keep the code and message from the exception so that
            // showServerError can display them.
            this.errorCode = e.errorCode;
            this.errorMessage = e.errorMessage;
        }

        return false;
    }

}
