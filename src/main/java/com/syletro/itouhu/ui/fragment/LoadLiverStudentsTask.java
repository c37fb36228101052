/*
 * Loads one page of a liver's subscribers for a category off the main thread and stores the parsed
 * list directly in the fragment's subscribers field. Then, on the main thread, it dismisses the
 * loading dialog and either shows the server error or passes the list, the next start and the
 * has-more flag to onStudentsLoaded. The background step records errors, and onPostExecute reads
 * them afterwards.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.TimedUser;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class LoadLiverStudentsTask extends AsyncTask<Void, Void, Boolean> {
    private int category_id;
    private int errorCode;
    final LiverStudentFragment fragment;
    private int nextStart;
    private int pageSize;
    private int total;

    private LoadLiverStudentsTask(LiverStudentFragment fragment, int categoryId, int start) {
        this.fragment = fragment;
        this.total = 0;
        this.errorMessage = null;
        this.hasMore = false;
        this.category_id = categoryId;
        this.nextStart = start;
        this.pageSize = 10;
    }

    LoadLiverStudentsTask(LiverStudentFragment fragment, int categoryId, int start, byte unused) {
        this(fragment, categoryId, start);
    }

    private String errorMessage = null;
    private boolean hasMore = false;

    private Boolean fetchLiverStudents() {
        try {
            JSONObject liverSubscriberList = ServerApi.getLiverSubscriberList(this.category_id, this.nextStart, this.pageSize);
            this.total = liverSubscriberList.optInt("total", 0);
            this.nextStart = liverSubscriberList.optInt("next_start", 0);
            // The fragment field is written on the worker thread and read back in onPostExecute.
            this.fragment.subscribers = TimedUser.parseList(liverSubscriberList);
            // The server's next_start is shifted by total, and hasMore is total < nextStart. With
            // total 25 and next_start 10, nextStart becomes 35 and hasMore is true. With
            // next_start 0, nextStart equals total, so hasMore is false.
            this.nextStart += this.total;
            this.hasMore = this.total < this.nextStart;
            return true;
        } catch (IOException e) {
            this.errorCode = 40002;
            this.errorMessage = this.fragment.context.getString(R.string.toast_unknown_error);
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
        return fetchLiverStudents();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        Boolean success = result;
        // The dialog is dismissed on success and on failure alike.
        this.fragment.dismissLoadingDialog();
        if (!success.booleanValue()) {
            NetworkUtils.showServerError(this.fragment.context, this.errorCode, this.errorMessage);
        } else {
            LiverStudentFragment.onStudentsLoaded(this.fragment, this.fragment.subscribers, this.nextStart, this.hasMore);
        }
    }
}
