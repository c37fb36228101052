/*
 * Creates a subscription pay order on the server off the main thread and hands the result to the
 * matching pay flow of SubscribeLiverActivity. doInBackground calls ServerApi.createRssOrder with
 * the order parameters, keeps rss_order_id, and reads o_content as a string for payType 2 or as a
 * JSON object for payType 1. onPostExecute then runs on the main thread. It either reports
 * errorCode and errorMessage through NetworkUtils.showServerError or passes the order id and
 * content to onBaiduPayOrderInfoCreated or onWeixinpayOrderInfoCreateSuccess.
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

final class CreatePayOrderTask extends AsyncTask<Void, Void, Boolean> {

    private SubscribeLiverActivity activity;
    private int payType;
    private int rssPeriod;
    private int liverId;
    private int rssNumber;
    private int couponId;
    private long startTime;
    private long endTime;
    private int rssPriceMode;
    private int payWay;

    /**
     * Set from optString, so a missing rss_order_id becomes an empty string rather than null.
     */
    private String rssOrderId;
    private String orderContent = null;
    private JSONObject weixinPayInfo = null;

    /**
     * Stays 0 unless a failure path assigns it, and is shown only when createPayOrder returns
     * false.
     */
    private int errorCode;
    private String errorMessage = null;

    CreatePayOrderTask(SubscribeLiverActivity a,
                       int payType,
                       int rssPeriod,
                       int liverId,
                       int rssNumber,
                       int couponId,
                       long startTime,
                       long endTime,
                       int rssPriceMode,
                       int payWay) {
        this.activity = a;
        this.payType = payType;
        this.rssPeriod = rssPeriod;
        this.rssNumber = rssNumber;
        this.couponId = couponId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.liverId = liverId;
        this.rssPriceMode = rssPriceMode;
        this.payWay = payWay;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return createPayOrder();
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Boolean ret) {

        if (!ret) {
            // no data returned, show error message
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            // A payType other than 1 or 2 still counts as success but calls neither callback.
            if (payType == 2) {
                SubscribeLiverActivity.onBaiduPayOrderInfoCreated(activity, rssOrderId, orderContent);
            } else if (payType == 1) {
                SubscribeLiverActivity.onWeixinpayOrderInfoCreateSuccess(activity, rssOrderId, weixinPayInfo);
            }
        }

    }

    private Boolean createPayOrder() {
        try {
            JSONObject payOrderInfoJo = ServerApi.createRssOrder(payType, rssPeriod, liverId,
                    rssNumber, couponId, startTime, endTime, rssPriceMode, payWay);
            rssOrderId = payOrderInfoJo.optString("rss_order_id");
            if (payType == 2) {
                orderContent = payOrderInfoJo.optString("o_content");
                if (TextUtils.isEmpty(orderContent)) {
                    // An empty o_content fails with code 40000 while errorMessage stays null, so
                    // showServerError gets only the code.
                    errorCode = 40000;
                    return false;
                }
            } else if (payType == 1) {
                // getJSONObject throws JSONException when o_content is missing or not an object,
                // which lands in the 40000 catch below.
                weixinPayInfo = payOrderInfoJo.getJSONObject("o_content");
                if (weixinPayInfo == null) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            errorCode = 40000;
            errorMessage = activity.context.getString(R.string.toast_error_network_failed);
            e.printStackTrace();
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
