/*
 * Asks the server for a guessing order's pay status in the background while a loading message
 * shows, then passes the last status code to the activity or shows an error. Mode 1 asks once. Any
 * other mode repeats the query every five seconds until status 0 or 2 comes back or the attempts
 * run out.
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
 * The task for polling pay status.
 */
final class PayStatusPollTask extends
    AsyncTask<Object, Integer, Boolean> {
  final StockCodeWatchPayActivity activity;
  private int stockCode;
  private String orderNo = null;
  /**
   * Compared only against 1: the value 1 means a single query.
   */
  private int queryMode;
  private int payResultCode = 0;
  private int errorCode = 0;
  private String errorMessage = null;

  /**
   * Construct method.
   *
   * @param activity The owning activity.
   * @param stockCode The target stock code.
   * @param orderNo The local order id.
   * @param queryMode The querying mode (1 queries once, others poll).
   */
  PayStatusPollTask(StockCodeWatchPayActivity activity, int stockCode, String orderNo,
      int queryMode) {
    super();
    this.activity = activity;
    this.stockCode = stockCode;
    this.orderNo = orderNo;
    this.queryMode = queryMode;
  }

  @Override
  protected void onPreExecute() {
  	activity.showLoadingWithMessage(activity.context,
  	    R.string.progress_message_query_pay_result);
  }

  @Override
  protected Boolean doInBackground(Object[] args) {
    return pollPayResult();
  }

  @Override
  protected void onPostExecute(Boolean result) {
    activity.dismissLoading();

    if (result == false) {
      NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
    } else {
      // Bind stock info to views
      StockCodeWatchPayActivity.onPayStateQueried(activity, payResultCode);
    }
  }

  private Boolean pollPayResult() {
    try {
      boolean result = false;

      if (queryMode != 1) {
        // Example: a status that never reaches 0 or 2 gives six queries, each followed by a 5 s
        // sleep, about 30 s in all, since the check passes at 5, 4, 3, 2 and 1 and breaks at 0.
        int attempts = 5;

        // Poll until a final status arrives or the attempts run out
        do {
          payResultCode =
              ServerApi.queryGuessingResult(AppPrefs.getUserId(activity.context),
                  orderNo);

          if (payResultCode == 0 ||
              payResultCode == 2) {
            result = true;
            break;
          } else {
            Thread.sleep(5000);
            // Post-decrement: the value tested is the one before subtracting.
            if (attempts-- <= 0) {
              break;
            }
          }
        } while (!result);
      } else {
        payResultCode =
            ServerApi.queryGuessingResult(AppPrefs.getUserId(activity.context),
                orderNo);
      }

      // Returns true even when the attempts ran out, so onPayStateQueried gets whichever status
      // arrived last.
      return true;
    } catch (IOException | InterruptedException exception) {
      errorCode = 40002;
      errorMessage = activity.context.getString(R.string.toast_unknown_error);
      exception.printStackTrace();
    } catch (ApiException exception) {
      errorCode = exception.errorCode;
      errorMessage = exception.errorMessage;
    }

    return false;
  }
}
