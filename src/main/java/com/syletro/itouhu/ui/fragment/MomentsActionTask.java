/*
 * Runs a moment deletion as a background task framed by a loading dialog. onPreExecute shows the
 * dialog, doInBackground calls the server, and onPostExecute dismisses it before either notifying
 * the fragment or showing the error.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * Calls deleteMomentContent off the main thread with the user id and moment id, then reports the
 * moment id back.
 */
final class MomentsActionTask extends AsyncTask<Object, Object, Boolean> {
    final MomentsMainFragment fragment;
    private int userId;
    private String errorMessage = null;
    private int momentId;
    private int errorCode;

    /**
     * The byte argument is ignored and only selects this forwarding constructor.
     */
    MomentsActionTask(MomentsMainFragment fragment, int userId, int momentId, byte ignored) {
        this(fragment, userId, momentId);
    }

    private MomentsActionTask(MomentsMainFragment fragment, int userId, int momentId) {
        this.fragment = fragment;
        this.userId = userId;
        this.momentId = momentId;
    }

    @Override
    protected final void onPreExecute() {
        // The dialog is shown with the fragment's static context before the background work
        // starts.
        fragment.showDefaultLoadingDialog(MomentsMainFragment.context);
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        try {
            ServerApi.deleteMomentContent(this.userId, this.momentId);
            return Boolean.valueOf(true);
        } catch (IOException e) {
            // I/O failures are reported as code 40002 with the generic unknown-error text.
            this.errorCode = 40002;
            this.errorMessage = MomentsMainFragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e2) {
            this.errorCode = e2.errorCode;
            this.errorMessage = e2.errorMessage;
        }
        // Reached only from the catch blocks, after errorCode and errorMessage have been set.
        return Boolean.valueOf(false);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        boolean success = result.booleanValue();
        // Dismissed before the branch, so the dialog closes whether the deletion succeeded or
        // failed.
        fragment.dismissLoadingDialog();
        if (success) {
            // The same moment id that was sent to the server is passed back to the fragment.
            fragment.onDeleteSucceed(this.momentId);
        } else {
            // The fragment is not told about the failure; only the server error is shown.
            NetworkUtils.showServerError(MomentsMainFragment.context, this.errorCode, this.errorMessage);
        }
    }
}
