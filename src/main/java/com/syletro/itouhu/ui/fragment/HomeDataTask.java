/*
 * Loads the home page data for the current user off the main thread and parses it into liver,
 * guessing and topic item lists. doInBackground fetches one JSON response and parses all three
 * lists from it. Any failure records an error code and message instead. onPostExecute runs on the
 * main thread and dismisses the loading dialog. It then either hands the three lists to
 * MainHomeFragment.updateList or shows the server error and the list view. It reports the outcome
 * to finishRefresh in both cases.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

final class HomeDataTask extends AsyncTask<Object, Object, Boolean> {
    final MainHomeFragment fragment;
    private Context context;
    private int errorCode;
    private String errorMessage;
    private List<LiverItem> liverItems;
    private List<GuessingItem> momentItems;
    private List<MomentsTopicItem> topicItems;

    /**
     * The byte argument is not used; this constructor only forwards to the private one.
     */
    HomeDataTask(MainHomeFragment fragment, Context context, byte ignored) {
        this(fragment, context);
    }

    private HomeDataTask(MainHomeFragment fragment, Context c) {
        this.fragment = fragment;
        context = c;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        try {
            // The user id is read through the static MainHomeFragment.mContext, not through the
            // context field.
            JSONObject data = ServerApi.getHomePageData(AppPrefs.getUserId(MainHomeFragment.mContext));
            Calendar c = Calendar.getInstance();
            // The default Calendar's time zone is passed to both the guessing and the topic
            // parsers.
            TimeZone tzone = c.getTimeZone();
            liverItems = LiverItem.parseLiverItems(data);
            momentItems = GuessingItem.parseGuessingList(data, tzone);
            topicItems = MomentsTopicItem.parseTopicItems(data, tzone);
            return true;
        } catch (IOException e) {
            // Any I/O failure is reported as code 40002 with the generic localized unknown-error
            // text.
            errorCode = 40002;
            errorMessage = MainHomeFragment.mContext.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e2) {
            errorCode = e2.errorCode;
            errorMessage = e2.errorMessage;
        }
        // Both catch blocks fall through to here, so every failure returns false with the error
        // fields set.
        return Boolean.valueOf(false);
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        boolean result = success.booleanValue();
        fragment.dismissLoadingDialog();
        if (result) {
            // The three lists are set only on the success path, so they are used only when result
            // is true.
            MainHomeFragment.updateList(fragment, liverItems, momentItems, topicItems);
        } else {
            NetworkUtils.showServerError(MainHomeFragment.mContext, errorCode, errorMessage);
            fragment.showListView();
        }
        // Called after either branch, so the pull-to-refresh state is closed on success and on
        // failure.
        MainHomeFragment.finishRefresh(fragment, result);
    }
}
