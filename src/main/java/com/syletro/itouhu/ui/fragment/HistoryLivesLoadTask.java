/*
 * Fetches one page of live topics from ServerApi on a background thread and keeps the parsed items
 * and paging state in fields. On the main thread it hands them to HistoryLivesFragment's static
 * success handler, or shows the server error and the network-error layout. The outcome travels as
 * a Boolean from doInBackground to onPostExecute. finishRefreshOrLoad runs in both cases, so the
 * refresh or load-more state is closed either way.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.TopicItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class HistoryLivesLoadTask extends AsyncTask {

    /** Do nothing when task is start. */
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadLives();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        // Dismissed before branching, so the loading dialog is closed on failure as well as on
        // success.
        fragment.dismissLoadingDialog();
        if (success) {
            HistoryLivesFragment.onGetListSucceed(fragment, items, isRefresh, noMore, nextStartTime);
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
            HistoryLivesFragment.showNetworkErrorLayout(fragment);
        }
        HistoryLivesFragment.finishRefreshOrLoad(fragment, success, isRefresh, noMore);
    }

    /** The Fragment. */
    final HistoryLivesFragment fragment;

    /** The Context. */
    private Context context;

    /** The Start time. */
    private long startTime = 0;

    /** the page index. */
    private int pageIndex;

    /** The Next start time. */
    private long nextStartTime = 0;

    /** The Error code. */
    private int errorCode;

    /** The Error message. */
    private String errorMessage;

    /** The Items. */
    private List<TopicItem> items;

    /** 加载的点评是否已加载完毕 */
    private boolean noMore = false;

    /** 是否为刷新操作 */
    private boolean isRefresh = false;

    HistoryLivesLoadTask(HistoryLivesFragment fragment, Context context, int pageIndex, long startTime, boolean isRefresh) {
        this.fragment = fragment;
        this.context = context;
        this.pageIndex = pageIndex;
        this.startTime = startTime;
        this.isRefresh = isRefresh;
    }

    private Boolean loadLives() {
        // 调用服务器API获取数据
        try {
            JSONObject jsonObject = ServerApi.getLiveTopicList(pageIndex, startTime);
            nextStartTime = jsonObject.optLong("next_start_time", 0);
            // Fewer than 10 in total means the list has ended: a total of 7 sets noMore and 10
            // does not, while a missing total counts as 0 and also sets it.
            noMore = (jsonObject.optInt("total", 0) < 10);
            items = TopicItem.parseList(jsonObject);
            return true;
        } catch (IOException e) {
            // An I/O failure is reported with code 40002 and the generic unknown-error text; an
            // ApiException keeps the server's own code and message.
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
