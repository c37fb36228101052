/*
 * Fetches one user's subscription info for a liver id behind a loading dialog. It passes the
 * parsed fields to showSubscribeDetail, or shows the server error. Parsing happens on the
 * background thread into private fields, which onPostExecute then reads on the UI thread.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class RssInfoLoadTask extends AsyncTask<Void, Void, Boolean> {

    final SubscribeDetailFragment fragment;
    private int liverId;
    private int userId;

    private int rssType;
    private int rssNum;
    private long beginTime;
    private long endTime;
    /**
     * The explicit 0 matches the default used when total_amount is missing.
     */
    private int totalAmount = 0;

    private int errorCode;
    private String errorMessage = null;

    RssInfoLoadTask(SubscribeDetailFragment fragment, int liverId, int userId) {
        this.fragment = fragment;
        this.liverId = liverId;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_get_rss_info);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchRssInfo();
    }

    private Boolean fetchRssInfo() {
        try {
            JSONObject jsonObject = ServerApi.getUserRssInfo(this.liverId, this.userId);
            // Every field falls back to 0 when its key is absent, so a sparse answer still
            // succeeds and shows zeros.
            rssType = jsonObject.optInt("rss_type", 0);
            rssNum = jsonObject.optInt("rss_num", 0);
            // Times are read as long values and passed through unchanged, in whatever unit the
            // server sends.
            beginTime = jsonObject.optLong("begin_time", 0);
            endTime = jsonObject.optLong("end_time", 0);
            totalAmount = jsonObject.optInt("total_amount", 0);
            return true;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismissed before either branch, so the dialog never stays open.
        fragment.dismissLoadingDialog();
        if (result) {
            SubscribeDetailFragment.showSubscribeDetail(fragment, rssType, rssNum, beginTime, endTime, totalAmount);
        } else {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }
    }
}
