/*
 * Fetches one page of teams from TradeApi in the background and reports it to TTeamSortActivity.
 * fetchTeams writes the parsed list straight into activity.teams, or records an error code and
 * message on failure. onPostExecute then either shows the server error and the network error
 * layout or calls showTeams. In both cases it calls finishLoading with the refresh and end flags.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class LoadTeamListTask extends AsyncTask<String, Void, Boolean> {
    private TTeamSortActivity activity;

    private int offset = 0;
    private int pageSize;
    private String query;

    private boolean reachedEnd = false;
    private boolean refresh = false;

    private int errorCode;
    private String errorMessage;

    LoadTeamListTask(TTeamSortActivity activity, boolean refresh, int offset, int pageSize, String query) {
        this.activity = activity;
        this.refresh = refresh;
        this.offset = offset;
        this.pageSize = pageSize;
        this.query = query;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchTeams();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
            activity.showNetworkErrorLayout();
        } else {
            activity.showTeams(activity.teams, refresh, reachedEnd, offset);
        }
        activity.finishLoading(result, refresh, reachedEnd);
    }

    private Boolean fetchTeams() {
        try {
            JSONObject jsonObject = TradeApi.getTeamList(offset, pageSize, query);
            int total = jsonObject.optInt("total", 0);
            // The returned total moves the offset forward, so offset 20 with total 10 gives 30.
            // reachedEnd is true when fewer than 10 came back, whatever pageSize was requested.
            offset += total;
            reachedEnd = (total < 10);
            activity.teams = CompanyApplyItem.parseList(jsonObject);
            return true;

        } catch (IOException ioex) {
            // An I/O failure maps to code 40002 with the generic unknown-error text, while an
            // ApiException keeps the server's own code and message.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            ioex.printStackTrace();

        } catch (ApiException apiex) {
            errorCode = apiex.errorCode;
            errorMessage = apiex.errorMessage;
        }
        return false;
    }
}
