/*
 * Loads one page of viewpoints for a live room in the background and reports it to the fragment.
 * The background step asks for content since startTime, reads the next page's start time and the
 * total, decides from the total whether this is the last page, and parses the items. On the main
 * thread, onPostExecute dismisses the loading dialog. On failure it shows the server error and the
 * network error state; on success it delivers the list. In both cases it then calls onLoadFinished
 * with the outcome.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

final class LoadViewpointsTask extends AsyncTask<Void, Void, Boolean> {

    final LiveRoomViewpointFragment fragment;

    private Context context;
    private int liveId;
    private long startTime = 0;
    /**
     * Cursor for the following page, read from "next_start_time"; it is 0 when the response lacks
     * that field.
     */
    private long nextStartTime = 0;
    private boolean isLastPage = false;
    /**
     * Passed back unchanged to the fragment. The refresh gesture requests loads with true, and
     * load-more requests them with false.
     */
    private boolean refresh = false;

    private List<LiveViewpointItem> items;

    private int errorCode;
    private String errorMessage;

    LoadViewpointsTask(LiveRoomViewpointFragment fragment, Context context, int liveId, long startTime, boolean refresh) {
        this.fragment = fragment;
        this.context = context;
        this.liveId = liveId;
        this.startTime = startTime;
        this.refresh = refresh;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadViewpoints();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        fragment.dismissLoadingDialog();

        if (!aBoolean) {
            NetworkUtils.showServerError(LiveRoomViewpointFragment.activity, errorCode, errorMessage);
            LiveRoomViewpointFragment.showNetworkError(fragment);
        } else {
            LiveRoomViewpointFragment.onGetListDone(fragment, items, refresh, isLastPage, nextStartTime);
        }

        // Called after both branches, so the fragment learns the outcome on success and on failure
        // alike.
        LiveRoomViewpointFragment.onLoadFinished(fragment, aBoolean, refresh, isLastPage);
    }

    private Boolean loadViewpoints() {
        try {
            // get viewpoints since start time
            JSONObject jsonObject = ServerApi.getLiveContentList(liveId, startTime, 0,
                    AppPrefs.getUserId(LiveRoomViewpointFragment.activity));
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            nextStartTime = jsonObject.optLong("next_start_time", 0);
            int total = jsonObject.optInt("total", 0);
            // A total below 10 marks the last page. For example, a total of 7 gives true and a
            // total of 10 gives false. A missing total reads as 0 and so also counts as the last
            // page.
            isLastPage = total < 10;
            items = LiveViewpointItem.parseList(jsonObject, timeZone);

            return true;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = LiveRoomViewpointFragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

}
