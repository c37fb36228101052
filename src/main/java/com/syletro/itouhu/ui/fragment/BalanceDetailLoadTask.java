/*
 * Fetches one page of balance-detail rows off the main thread. onPreExecute shows a loading
 * dialog. doInBackground asks the server for the user's rows of the given mode starting at
 * startTime, saves the reply's next start time into the fragment's static field for that mode, and
 * parses the rows. onPostExecute dismisses the dialog and hands the fragment either the rows or
 * the error code.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.BalanceDetailItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class BalanceDetailLoadTask extends AsyncTask {

    /**
     * Set only when the fetch fails: 40002 with a generic message for an I/O error, or the code
     * and message carried by an ApiException.
     */
    private int errorCode = 0;
    private String errorMessage;
    /**
     * Selects which list is fetched; 1, 2 and 3 pair with the all, income and expense last-update
     * fields written in fetchBalanceList.
     */
    private int mode = 0;
    private long startTime = 0L;
    private boolean hasMore = false;
    private boolean refresh = false;
    private Context context;
    private List<BalanceDetailItem> items;
    final WalletBalanceDetailListFragment fragment;

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchBalanceList();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        fragment.dismissLoadingDialog();
        if (!success.booleanValue()) {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
            fragment.onServerGetListFailed(errorCode);
        } else {
            fragment.onServerGetListDone(items, mode, refresh, hasMore);
        }
    }

    BalanceDetailLoadTask(WalletBalanceDetailListFragment owner, Context ctx, int listMode, long fromTime, boolean isRefresh) {
        fragment = owner;
        // Defaults are set first and the arguments then overwrite context, mode, startTime and
        // refresh; errorCode, hasMore and items keep their defaults until the fetch sets them.
        context = null;
        errorCode = 0;
        mode = 0;
        startTime = 0L;
        hasMore = false;
        refresh = false;
        items = null;
        context = ctx;
        mode = listMode;
        startTime = fromTime;
        refresh = isRefresh;
    }

    private Boolean fetchBalanceList() {
        Boolean result;
        JSONObject json = null;
        try {
            json = ServerApi.getAccountBalanceDetail(AppPrefs.getUserId(context), mode, startTime);
            // optLong gives 0 when the reply has no next_start_time, so the mode's stored time
            // then becomes 0.
            long nextStartTime = json.optLong("next_start_time", 0L);
            // A mode other than 1 to 3 still fetches and parses rows but leaves every stored
            // last-update time as it was.
            switch (mode) {
                case 1:
                    WalletBalanceDetailListFragment.allLastUpdateTime = nextStartTime;
                    break;
                case 2:
                    WalletBalanceDetailListFragment.incomeLastUpdateTime = nextStartTime;
                    break;
                case 3:
                    WalletBalanceDetailListFragment.expenseLastUpdateTime = nextStartTime;
                    break;
            }
            hasMore = json.optInt("total", 0) < 9;
            items = BalanceDetailItem.parseList(context, json);
            result = true;
        } catch (IOException e) {

            errorCode = 40002;
            errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
            result = false;
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
            result = false;
        }
        return result;
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_get_balance_list);
    }

    BalanceDetailLoadTask(WalletBalanceDetailListFragment owner, Context ctx, int listMode, long fromTime, boolean isRefresh, byte unused) {
        this(owner, ctx, listMode, fromTime, isRefresh);
    }
}
