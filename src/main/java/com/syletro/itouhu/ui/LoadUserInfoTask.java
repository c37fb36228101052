package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Fetches the team detail for activity.teamId and shows it, or shows a toast with the error.
 */
final class LoadUserInfoTask extends AsyncTask<Void, Void, Boolean> {

    private TTeamDetailActivity activity;
    private int errorCode;
    private String errorMessage = null;

    LoadUserInfoTask(TTeamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        return fetchUserInfo();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            activity.showTeamDetail();
        }
    }

    private Boolean fetchUserInfo() {
        try {
            JSONObject jsonObject = TradeApi.getTeamDetail(activity.teamId);
            // teamInfo is set on the background thread; showTeamDetail runs only after this
            // succeeded.
            activity.teamInfo = new CompanyApplyItem(jsonObject);
            return true;

        } catch (IOException ioex) {
            // Network failures all map to the fixed code 40002 with the generic unknown-error
            // text.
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
