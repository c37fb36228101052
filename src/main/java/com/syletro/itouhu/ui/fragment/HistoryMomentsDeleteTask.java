/*
 * Deletes one moment through ServerApi on a background thread and shows the fragment's loading
 * dialog while the request runs. On success it tells HistoryMomentsFragment which target to drop
 * via onMomentDeleted; on failure it shows the stored server error.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class HistoryMomentsDeleteTask extends AsyncTask {

    @Override
    protected final void onPreExecute() {
        fragment.showDefaultLoadingDialog(fragment.context);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return deleteMoment();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        // Dismissed before branching, so the dialog closes on failure too.
        fragment.dismissLoadingDialog();
        if (success) {
            HistoryMomentsFragment.onMomentDeleted(fragment, targetId);
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        }
    }

    /** The Fragment. */
    final HistoryMomentsFragment fragment;

    /** 点评ID */
    private int momentId;

    /** The Target id. */
    private int targetId;

    /** The Error code. */
    private int errorCode;

    /** The Error message. */
    private String errorMessage = null;

    HistoryMomentsDeleteTask(HistoryMomentsFragment fragment, int momentId, int position) {
        this.fragment = fragment;
        this.momentId = momentId;
        // The position argument is kept as targetId and sent both to the server and to
        // onMomentDeleted.
        this.targetId = position;
    }

    private Boolean deleteMoment() {
        // 调用服务器API获取数据
        try {
            ServerApi.deleteMomentContent(momentId, targetId);
            return true;
        } catch (IOException e) {
            // I/O failures map to code 40002 with the unknown-error text; an ApiException supplies
            // its own code and message.
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
