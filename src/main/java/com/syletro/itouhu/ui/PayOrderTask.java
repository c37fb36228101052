/*
 * Creates a guessing order on the server in the background and hands the result to the pay
 * activity. Pay type 2 expects an order content string and pay type 1 a JSON object, both under
 * the "o_content" key. Fields filled in doInBackground are read in onPostExecute, which shows the
 * server error on failure. A success with any other pay type triggers no callback.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask for get pay order info.
 */
final class PayOrderTask extends
    AsyncTask<Object, Integer, Boolean> {
  final StockCodeWatchPayActivity activity;
  private int guessId = 0;
  private int guessPeriod = 0;
  private int amount = 0;
  private String orderId = null;
  private int payType;
  private int errorCode = 0;
  private String errorMessage = null;
  private String orderContent = null;
  private JSONObject weixinPayInfo = null;

  /**
   * Construct method.
   *
   * @param activity The owning activity.
   * @param payType The used payment type.
   * @param id The guessing stock id.
   * @param period The guessing period.
   * @param price The guessing price.
   */
  PayOrderTask(StockCodeWatchPayActivity activity, int payType, int id, int period,
      int price) {
    super();
    this.activity = activity;
    this.payType = payType;
    guessPeriod = period;
    guessId = id;
    amount = price;
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected Boolean doInBackground(Object[] args) {
    return createPayOrder();
  }

  @Override
  protected void onPostExecute(Boolean result) {
    if (result == false) {
      NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
    } else if (payType == 2) {
      StockCodeWatchPayActivity.onBaidupayOrderInfoCreated(
          activity, orderId, orderContent);
    } else if (payType == 1) {
      StockCodeWatchPayActivity.onWeixinpayOrderInfoCreateSuccess(
          activity, orderId, weixinPayInfo);
    }
  }

  /**
   * Create pay order info on server.
   *
   * @return create result.
   */
  private Boolean createPayOrder() {
    try {
      JSONObject jo = ServerApi.createGuessingOrder(payType, guessId,
          guessPeriod, amount);
      // optString yields an empty string rather than null when "order_id" is missing.
      orderId = jo.optString("order_id");

      if (payType == 2) {
        orderContent = jo.optString("o_content");

        // An empty content fails with code 40000 but leaves errorMessage null, so only the code
        // goes to showServerError.
        if (TextUtils.isEmpty(orderContent)) {
          errorCode = 40000;
          return false;
        }
      } else if (payType == 1) {
        // getJSONObject throws JSONException when the key is missing or is not an object, which
        // lands in the 40000 branch below with the network-failed text.
        weixinPayInfo = jo.getJSONObject("o_content");

        if (weixinPayInfo == null) {
          return false;
        }
      }

      return true;
    } catch (IOException exception) {
      // 40002 marks a transport failure; an ApiException keeps the server's own code and message.
      errorCode = 40002;
      errorMessage = activity.context.getString(R.string.toast_unknown_error);
      exception.printStackTrace();
    } catch (ApiException exception) {
      errorCode = exception.errorCode;
      errorMessage = exception.errorMessage;
    } catch (JSONException exception) {
      errorCode = 40000;
      errorMessage = activity.context.getString(R.string.toast_error_network_failed);
      exception.printStackTrace();
    }

    return false;
  }
}
