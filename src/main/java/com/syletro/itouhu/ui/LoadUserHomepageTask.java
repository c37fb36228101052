/*
 * Loads a user's homepage data for UserHomepageActivity and shows a loading indicator while it
 * runs. fetchHomepage asks ServerApi for the liver info of userId, passing the stored current user
 * id, and builds a LiverItem and a Bundle from the response. onPostExecute dismisses the
 * indicator, then either shows the view with both or reports the error.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

final class LoadUserHomepageTask extends AsyncTask<Void, Void, Boolean> {

    private UserHomepageActivity activity;
    private int userId;
    private Bundle extras = null;
    private LiverItem homepage = null;

    private int errorCode;
    private String errorMessage;

    LoadUserHomepageTask(UserHomepageActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading(activity.context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchHomepage();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        activity.dismissLoading();

        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
            // On failure the activity is finished, so it is never left showing without data.
            activity.finish();
        } else {
            UserHomepageActivity.showView(activity, extras, homepage);
        }
    }

    private Boolean fetchHomepage() {
        try {
            JSONObject jsonObject = ServerApi.getLiverInfo(userId, AppPrefs.getUserId(activity.context));
            Calendar.getInstance().getTimeZone();
            homepage = new LiverItem(jsonObject);
            // extras comes from the same LiverItem, so showView receives two forms of one
            // response.
            extras = LiverItem.toBundle(homepage);
            return true;

        } catch (IOException ioex) {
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
