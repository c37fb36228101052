/*
 * Fetches one liver's details off the main thread and, on success, forwards them as a Bundle to
 * the home fragment's listener. On failure it shows the server error instead.
 */
package com.syletro.itouhu.ui.fragment;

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

final class HomeLiverTask extends AsyncTask<Object, Integer, Boolean> {
    final MainHomeFragment fragment;
    private Bundle bundle = null;
    private int errorCode;
    private String errorMessage;
    private int liverId;

    HomeLiverTask(MainHomeFragment fragment, int liverId, byte ignored) {
        this(fragment, liverId);
    }

    private HomeLiverTask(MainHomeFragment fragment, int liverId) {
        this.fragment = fragment;
        this.liverId = liverId;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        try {
            // The request carries both the liver id given at construction and the current user id
            // from AppPrefs.
            JSONObject data = ServerApi.getLiverInfo(liverId, AppPrefs.getUserId(MainHomeFragment.mContext));
            Calendar.getInstance().getTimeZone();
            // The response is wrapped in a LiverItem, and that item is then converted to the
            // Bundle handed on in onPostExecute.
            this.bundle = LiverItem.toBundle(new LiverItem(data));
            return Boolean.valueOf(true);
        } catch (IOException e) {
            // I/O failures use code 40002 and the generic unknown-error string.
            this.errorCode = 40002;
            this.errorMessage = MainHomeFragment.mContext.getString(R.string.toast_unknown_error);
            e.printStackTrace();
            return Boolean.valueOf(false);
        } catch (ApiException e2) {
            // Server-side failures keep the code and message carried by the ApiException.
            this.errorCode = e2.errorCode;
            this.errorMessage = e2.errorMessage;
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (result.booleanValue()) {
            MainHomeFragment.notifyListener(fragment, this.bundle);
        } else {
            // On failure the listener is not notified; the only feedback is the server error.
            NetworkUtils.showServerError(MainHomeFragment.mContext, this.errorCode, this.errorMessage);
        }
    }
}
