package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Looks up the stock code and name for a paid order, showing a loading dialog while it runs.
 */
final class PayResultQueryTask extends
    AsyncTask<Object, Integer, Boolean> {
  final StockCodeWatchPayActivity activity;
  private int orderId = 0;
  private int payType;
  private int errorCode = 0;
  private String errorMessage = null;
  private String stockCode = null;
  private String stockName = null;

  /**
   * Construct method.
   *
   * @param activity The owning activity.
   * @param orderId Order Id
   * @param payType Pay type
   */
  PayResultQueryTask(StockCodeWatchPayActivity activity, int orderId, int payType) {
    super();
    this.activity = activity;
    this.orderId = orderId;
    this.payType = payType;
  }

  @Override
  protected void onPreExecute() {
    activity.showLoadingWithMessage(activity.context,
        R.string.progress_message_query_pay_result);
  }

  @Override
  protected Boolean doInBackground(Object[] args) {
    return queryStockInfo();
  }

  @Override
  protected void onPostExecute(Boolean result) {
    activity.dismissLoading();

    if (result == false) {
      NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
      // Only a non-zero error code triggers showGetStockCodeError. An ApiException carrying code 0 just
      // shows the error.
      if (errorCode != 0) {
        // Stock info error
        StockCodeWatchPayActivity.showGetStockCodeError(activity);
      }
    } else {
      // Bind stock info to views
      StockCodeWatchPayActivity.onGetStockCodeSuccess(activity, stockCode, stockName);
    }
  }

  /**
   * Send network request to query the stock info of the paid order.
   *
   * @return Query result.
   */
  private Boolean queryStockInfo() {
    try {
      JSONObject jo = ServerApi.getStockCode(orderId, payType);
      // Missing fields become empty strings and still count as success.
      stockCode = jo.optString("stock_code");
      stockName = jo.optString("stock_name");
      return true;
    } catch (IOException exception) {
      errorCode = 40002;
      errorMessage = activity.context.getString(R.string.toast_unknown_error);
    } catch (ApiException exception) {
      errorCode = exception.errorCode;
      errorMessage = exception.errorMessage;
    }

    return false;
  }
}
