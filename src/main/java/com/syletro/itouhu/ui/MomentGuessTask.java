/*
 * Sends a moment's stock-code guess to the server off the main thread, then reports the outcome on
 * the main thread. onPreExecute shows the activity's loading view. doInBackground stores either
 * the server's result and stock name, or an error code and message, in fields. onPostExecute hides
 * the loading view and reads those fields to choose between the error toast and the success or
 * fail dialog, followed by the local broadcast.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.fragment.DialogGuessingGuessFailFragment;
import com.syletro.itouhu.ui.fragment.DialogGuessingGuessSuccessFragment;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Checks the stock code guessed on a moment of the home screen. A result of 0 is a right guess;
 * the outcome is shown with the guessing dialogs and broadcast as the guessing page does it.
 */
final class MomentGuessTask extends AsyncTask<Void, Void, Boolean> {
    final HomeActivity activity;
    private int userId;
    private int guessId;
    private String stockCode;
    private int result;
    private String stockName;
    /**
     * Set only on failure, and read only when doInBackground returned false.
     */
    private int errorCode;
    private String errorMessage;

    MomentGuessTask(HomeActivity activity, int userId, int guessId, String stockCode) {
        this.activity = activity;
        this.userId = userId;
        this.guessId = guessId;
        this.stockCode = stockCode;
    }

    @Override
    protected final void onPreExecute() {
        activity.showLoading(activity.context);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        try {
            JSONObject json = ServerApi.verifyGuessingStockCode(userId, guessId, stockCode);
            // A response without "result" yields -1, which onPostExecute treats as a wrong guess,
            // like any value other than 0.
            result = json.optInt("result", -1);
            stockName = json.optString("stock_name", "");
            return true;
        } catch (IOException e) {
            // An IOException gets the fixed code 40002 with the generic unknown-error text, since
            // it carries no server code.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        activity.dismissLoading();
        // On failure no dialog and no broadcast follow.
        if (!success) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
            return;
        }
        if (result == 0) {
            DialogGuessingGuessSuccessFragment.newInstance(stockCode, stockName)
                    .show(activity.getSupportFragmentManager(), "guessing_guess_success_dialog_fragment");
        } else {
            DialogGuessingGuessFailFragment.newInstance()
                    .show(activity.getSupportFragmentManager(), "guessing_guess_fail_dialog_fragment");
        }
        // Sent after either dialog, so listeners learn the result code, the code guessed and the
        // moment id even on a wrong guess.
        Intent intent = new Intent("com.syletro.itouhu.action.show.guessing.result");
        intent.putExtra("com.syletro.itouhu.extra.guessing.result", result);
        intent.putExtra("com.syletro.itouhu.extra.guessing.stock.code", stockCode);
        intent.putExtra("com.syletro.itouhu.extra.guessing.moment.id", guessId);
        LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
    }
}
