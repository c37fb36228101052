/*
 * Sends a follow-status change for a liver on a worker thread and reports back on the UI thread.
 * On success onPostExecute passes the sent status to onChangeStatusSuccess. On failure it shows
 * the error code and message that requestFollow recorded.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class LiveRoomFollowTask extends AsyncTask<Void, Void, Boolean> {

    private int errorCode;

    /**
     * Stays null until a failure sets it.
     */
    private String errorMessage = null;

    private int liverId;

    private int status;

    private int type;

    final LiveRoomActivity activity;

    /**
     * The byte argument is ignored and only separates this constructor from the private one.
     */
    LiveRoomFollowTask(LiveRoomActivity liveRoomActivity, int liverId, int type,
                       int followStatus, byte unused) {
        this(liveRoomActivity, liverId, type, followStatus);
    }

    private LiveRoomFollowTask(LiveRoomActivity liveRoomActivity,
                                              int liverId, int type, int followStatus) {
        activity = liveRoomActivity;
        this.liverId = liverId;
        this.type = type;
        status = followStatus;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return requestFollow();
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            activity.onChangeStatusSuccess(status);
        }
    }

    private Boolean requestFollow() {
        try {
            ServerApi.changeFollowStatus(
                    liverId, type, status);
            return true;
        } catch (IOException e) {
            // An I/O failure gets the fixed code 40002 and the generic error string, while an API
            // failure keeps the server's code and message.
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
