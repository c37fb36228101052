/*
 * Loads one page of moments from ServerApi.getMomentsContentListByLiverId for the stored user id
 * on a background thread. The parsed items, the next_comment_time cursor and the end flag are kept
 * in fields. On the main thread they go to HistoryMomentsFragment.onGetMyMomentsListSucceed; a
 * failure instead shows the server error and the network-error layout. finishRefreshOrLoad runs
 * after either outcome, so the pull-to-refresh state is closed.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.HistoryMomentsItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

final class HistoryMomentsLoadTask extends AsyncTask {

    /** Do nothing when task is start. */
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadComments();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        // Unlike HistoryMomentsPagedLoadTask, this path does not dismiss a loading dialog before
        // reporting.
        if (success) {
            HistoryMomentsFragment.onGetMyMomentsListSucceed(fragment, items, isRefresh, noMore, nextCommentTime);
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
            HistoryMomentsFragment.showNetworkErrorLayout(fragment);
        }
        HistoryMomentsFragment.finishRefreshOrLoad(fragment, success, isRefresh, noMore);
    }

    /** The Fragment. */
    final HistoryMomentsFragment fragment;

    /** The Context. */
    private Context context;

    /** The Start time. */
    private long startTime = 0;

    /** the page index. */
    private int pageIndex;

    /** The Next comment time. */
    private long nextCommentTime = 0;

    /** The Error code. */
    private int errorCode;

    /** The Error message. */
    private String errorMessage;

    /** The Items. */
    private List<HistoryMomentsItem> items;

    /** 加载的点评是否已加载完毕 */
    private boolean noMore = false;

    /** 是否为刷新操作 */
    private boolean isRefresh = false;

    HistoryMomentsLoadTask(HistoryMomentsFragment fragment, Context context, int pageIndex, long startTime, boolean isRefresh) {
        this.fragment = fragment;
        this.context = context;
        this.pageIndex = pageIndex;
        this.startTime = startTime;
        this.isRefresh = isRefresh;
    }

    private Boolean loadComments() {
        // 查询点评列表
        try {
            JSONObject jsonObject = ServerApi.getMomentsContentListByLiverId(startTime,
                                                                             pageIndex,
                                                                             AppPrefs.getUserId(fragment.context));
            // A missing next_comment_time yields 0, and that 0 is what the fragment receives as
            // the next cursor.
            nextCommentTime = jsonObject.optLong("next_comment_time", 0);
            // Ten or more in total keeps paging open: a total of 9, or an absent total read as 0,
            // sets noMore.
            noMore = (jsonObject.optInt("total", 0) < 10);
            TimeZone timeZone = fragment.timeZone;
            items = HistoryMomentsItem.parseList(jsonObject);
            return true;
        } catch (IOException e) {
            // I/O errors become code 40002 with the unknown-error text; an ApiException carries
            // its own code and message, and either leaves the result false.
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
