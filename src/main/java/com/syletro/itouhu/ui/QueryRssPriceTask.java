/*
 * Fetches a liver's month, season and year subscription prices for the given rssType on a
 * background thread, behind a loading dialog. On success the three values go to
 * SubscribeLiverActivity.showSubscribePrices. On failure the error code and message go to
 * NetworkUtils.showServerError.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * This class queries the monthly, seasonly and yearly subscribe price for specified liver.
 */
final class QueryRssPriceTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The three prices stay 0 until a query succeeds; a failed query never shows the prices.
     */
    private SubscribeLiverActivity activity;
    private int liverId;
    private int rssType;
    private int monthPrice = 0;
    private int seasonPrice = 0;
    private int yearPrice = 0;

    private int errorCode;
    private String errorMessage;

    QueryRssPriceTask(SubscribeLiverActivity a, int liverId, int rssType) {
        this.activity = a;
        this.liverId = liverId;
        this.rssType = rssType;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
       return queryRssPrice();
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingWithMessage(activity.context,
                R.string.progress_message_get_liver_rss_price);
    }

    @Override
    protected void onPostExecute(Boolean ret) {

        // Dismissed first, so the loading dialog closes whether the query succeeded or not.
        activity.dismissLoading();

        if (!ret) {
            // no data returned, show error message
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            SubscribeLiverActivity.showSubscribePrices(activity, monthPrice, seasonPrice, yearPrice);
        }
    }

    private Boolean queryRssPrice() {

        try {
            JSONObject jo = ServerApi.getLiverRssPrice(liverId, rssType);
            // optInt falls back to 0 when a key is missing or not a number, so a partial reply
            // still counts as success and passes 0 for that period.
            monthPrice = jo.optInt("rss_price_month", 0);
            seasonPrice = jo.optInt("rss_price_season", 0);
            yearPrice = jo.optInt("rss_price_year", 0);
            return true;
        } catch (IOException e) {
            // Only IOException and ApiException are caught; the I/O case is reported with code
            // 40002 and the unknown-error text.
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
