/*
 * Loads one page of moments off the main thread. doInBackground sends the user id and lastId to
 * the server and keeps the parsed moments, paging hints or error details in fields for
 * onPostExecute. Back on the main thread, it dismisses the loading dialog. It then either shows
 * the error plus the network-error view or passes the moments to the fragment, and calls
 * onMomentsLoadFinished in both cases.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.Moment;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class MomentsLoadTask extends AsyncTask<Void, Void, Boolean> {

    final MomentsMainFragment fragment;

    private List<Moment> items;
    private int errorCode;
    private String errorMessage;
    private Context context;
    private long lastId = 0L;
    private boolean isRefresh = false;
    private long nextRequestTime = 0L;
    private boolean isLastPage = false;

    MomentsLoadTask(MomentsMainFragment fragment, Context context, long id, boolean isRefresh) {
        this.fragment = fragment;
        this.context = context;
        this.lastId = id;
        this.isRefresh = isRefresh;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return loadMoments();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(final Boolean success) {

        fragment.dismissLoadingDialog();

        if (!success) {
            NetworkUtils.showServerError(MomentsMainFragment.context, errorCode, errorMessage);
            fragment.showNetworkError();
        } else {
            fragment.onGetMomentsListSucceed(items, isRefresh, isLastPage, nextRequestTime);
        }

        MomentsMainFragment.onMomentsLoadFinished(success, isRefresh, isLastPage);
    }

    private Boolean loadMoments() {

        try {

            JSONObject json = ServerApi.getMomentsContentList(AppPrefs.getUserId(context), lastId);

            nextRequestTime = json.optLong("next_request_time", 0);
            // A total below 10 marks the last page. For example, total 3 is last, 10 is not, and a
            // missing total reads as 0 and so is last.
            isLastPage = json.optInt("total", 0) < 10;

            // Parsed with the fragment's time zone; items stays null on failure, and that branch
            // never passes it on.
            items = Moment.parseList(json, fragment.timeZone);

            return true;

        } catch (IOException e) {
            // I/O failures use code 40002 with the generic unknown-error text; API errors keep the
            // server's code and message.
            errorCode = 40002;
            errorMessage = MomentsMainFragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return false;
    }
}
