/*
 * Loads one page of the lessor's order list off the UI thread, starting from startTime, while a
 * loading dialog is shown. It hands the parsed orders, the refresh flag and a last-page flag to
 * LessorOrderListFragment, or an error code on failure.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiverOrderItem;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class OrderListLoadTask extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private int errorCode;
    final LessorOrderListFragment fragment;
    private boolean isLastPage = false;
    private boolean isRefresh = false;
    private List<LiverOrderItem> orders;
    private long startTime = 0;

    /* synthetic */ OrderListLoadTask(LessorOrderListFragment fragment, Context context, long startTime, boolean isRefresh, byte unused) {
        this(fragment, context, startTime, isRefresh);
    }

    OrderListLoadTask(LessorOrderListFragment fragment, Context context, long startTime, boolean isRefresh) {
        this.fragment = fragment;
        this.context = context;
        this.startTime = startTime;
        this.isRefresh = isRefresh;
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.showLoadingDialog(this.context, R.string.progress_message_loading_order_list);
    }

    protected final Boolean doInBackground(String... params) {
        return fetchOrderList();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        this.fragment.dismissLoadingDialog();
        if (result.booleanValue()) {
            LessorOrderListFragment.onGetOrderListDone(this.fragment, this.orders, this.isRefresh, this.isLastPage);
        } else {
            LessorOrderListFragment.onGetOrderListFailed(this.fragment, this.errorCode);
        }
    }

    private Boolean fetchOrderList() {
        try {
            JSONObject json = ServerApi.getGrabOrderList(AppPrefs.getUserId(this.context), this.startTime);
            // Stores next_start_time in the fragment's static field, or 0 when the key is missing;
            // this happens before the orders are parsed.
            LessorOrderListFragment.lastRefreshTime = json.optLong("next_start_time", 0);
            // A total under 12, or a missing total read as 0, marks the last page; for example, a
            // total of 12 gives isLastPage false.
            this.isLastPage = json.optInt("total", 0) < 12;
            this.orders = LiverOrderItem.parseList(json);
            return Boolean.valueOf(true);
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures use error code 40002 here, unlike the 40000 used by the order
            // detail task; API errors keep the server's code.
            this.errorCode = 40002;
        } catch (ApiException e2) {
            this.errorCode = e2.errorCode;
            e2.printStackTrace();
        }
        return Boolean.valueOf(false);
    }
}
