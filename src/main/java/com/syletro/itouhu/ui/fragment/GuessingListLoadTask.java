/*
 * Loads one page of the new-guessing list off the main thread. doInBackground sends the user id
 * and lastId to the server, then stores the parsed items, paging hints or error details in fields.
 * onPostExecute reads those fields back on the main thread and dismisses the loading dialog. It
 * then reports either the error or the items to the fragment, and calls onLoadFinished in both
 * cases.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class GuessingListLoadTask extends AsyncTask<Void, Void, Boolean> {

    final MomentsNewGuessingFragment fragment;

    private List<GuessingItem> items;
    private int errorCode;
    private String errorMessage;
    private Context context;
    /**
     * Sent to the server with each request; it is set once by the caller and not changed by the
     * task.
     */
    private long lastId = 0L;
    private boolean isRefresh = false;
    private long nextRequestTime = 0L;
    private boolean isLastPage = false;

    GuessingListLoadTask(MomentsNewGuessingFragment fragment, Context context, long id, boolean isRefresh) {
        this.fragment = fragment;
        this.context = context;
        this.lastId = id;
        this.isRefresh = isRefresh;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return loadGuessingList();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(final Boolean success) {

        fragment.dismissLoadingDialog();

        if (!success) {
            NetworkUtils.showServerError(MomentsNewGuessingFragment.activity, errorCode, errorMessage);
            MomentsNewGuessingFragment.showNetworkError(fragment);
        } else {
            MomentsNewGuessingFragment.onGetNewGuessingListSucceed(fragment, items, isRefresh, isLastPage, nextRequestTime);
        }

        MomentsNewGuessingFragment.onLoadFinished(success, isRefresh, isLastPage);
    }

    private Boolean loadGuessingList() {

        try {

            JSONObject json = ServerApi.getMomentsNewGuessingList(AppPrefs.getUserId(context), lastId);

            nextRequestTime = json.optLong("next_request_time", 0);
            // A total below 10 marks the last page. For example, total 7 gives true, total 10
            // gives false, and a missing total reads as 0, so also true.
            isLastPage = json.optInt("total", 0) < 10;

            // Parsed with the fragment's time zone; items stays null on any failure, and the
            // failure branch never passes it on.
            items = GuessingItem.parseList(json, fragment.timeZone);

            return true;

        } catch (IOException e) {
            // I/O failures are reported under code 40002 with the generic unknown-error text; API
            // errors keep the server's own code and message.
            errorCode = 40002;
            errorMessage = MomentsNewGuessingFragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return false;
    }
}
