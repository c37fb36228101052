/*
 * Sends a follow-status change for one liver to the server off the main thread. Then, on the main
 * thread, it either shows the server error or sends a local broadcast carrying the liver id and
 * the new status. The background step fills errorCode and errorMessage, and onPostExecute reads
 * them, since AsyncTask runs it after doInBackground.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class FollowStatusUpdateTask2 extends AsyncTask<Void, Void, Boolean> {
    private int errorCode;
    final MainHomeFragment fragment;
    private int liverId;
    private int newStatus;
    private int userId;

    private FollowStatusUpdateTask2(MainHomeFragment fragment, int userId, int liverId, int newStatus) {
        this.fragment = fragment;
        this.errorMessage = null;
        this.userId = userId;
        this.liverId = liverId;
        this.newStatus = newStatus;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    FollowStatusUpdateTask2(MainHomeFragment fragment, int userId, int liverId, int newStatus, byte unused) {
        this(fragment, userId, liverId, newStatus);
    }

    private String errorMessage = null;

    private Boolean updateFollowStatus() {
        try {
            ServerApi.changeFollowStatus(this.userId, this.liverId, this.newStatus);
            return true;
        } catch (IOException e) {
            // Network failures map to code 40002 with the generic unknown-error text. API errors
            // keep the server's own code and message.
            this.errorCode = 40002;
            this.errorMessage = MainHomeFragment.mContext.getString(R.string.toast_unknown_error);
            e.printStackTrace();
            return false;
        } catch (ApiException apiException) {
            this.errorCode = apiException.errorCode;
            this.errorMessage = apiException.errorMessage;
            return false;
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Boolean doInBackground(Void[] params) {
        return updateFollowStatus();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // The result comes from updateFollowStatus, which returns only true or false, never null.
        Boolean success = result;
        if (!success.booleanValue()) {
            NetworkUtils.showServerError(MainHomeFragment.mContext, this.errorCode, this.errorMessage);
            return;
        }
        Intent intent = new Intent("com.syletro.itouhu.action.follow.status.change");
        intent.putExtra("com.syletro.itouhu.extra.liver.id", this.liverId);
        intent.putExtra("com.syletro.itouhu.extra.new.status", this.newStatus);
        LocalBroadcastManager.getInstance(MainHomeFragment.mContext).sendBroadcast(intent);
    }
}
