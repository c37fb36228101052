/*
 * Fetches the cancel reasons from the server on a background thread, replaces the locally stored
 * reasons with that list, and records when the refresh happened. The fragment's loading dialog is
 * shown before the work and dismissed after it. The fragment then learns whether the refresh
 * succeeded through its static updateCancelReason helper.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.DescItem;
import com.syletro.itouhu.data.ReasonStore;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

final class CancelReasonTask extends AsyncTask<Object, Object, Boolean> {
    /**
     * Holds the code of the last failure: 40002 for an I/O failure, otherwise the code carried by
     * the ApiException.
     */
    private int errorCode;

    final OrderClosedFragment fragment;

    private List<DescItem> cancelReasons;

    /**
     * Sent as the first argument of getCancelOrComplaintReasons; the constructor overwrites the -1
     * default with 0.
     */
    private int reasonType = -1;

    private int pendingStatus = -1;

    private ReasonStore reasonStore = null;

    private Context context;

    CancelReasonTask(OrderClosedFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        this.reasonType = 0;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_get_cancel_reason);
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        return loadCancelReasons();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();
        // The result is always a boxed true or false from loadCancelReasons, so the unboxing here
        // cannot meet null.
        OrderClosedFragment.updateCancelReason(fragment, result.booleanValue());
    }

    private Boolean loadCancelReasons() {
        try {
            JSONObject result = ServerApi.getCancelOrComplaintReasons(this.reasonType, 0);
            cancelReasons = DescItem.parseList(result, 0);
            // Only a non-empty list replaces the store; a null or empty parse falls through to
            // return false and leaves the existing reasons in place.
            if (this.cancelReasons != null && this.cancelReasons.size() > 0) {
                ReasonStore store = new ReasonStore(this.context);
                // Clearing first means the store holds exactly the new list, with no leftovers or
                // duplicates from an earlier fetch.
                store.clearReasons();
                store.insertReasonList(this.cancelReasons);
                // The time is stored in whole seconds; integer division truncates, so 12,999 ms is
                // stored as 12.
                AppPrefs.setCancelReasonUpdateTime(this.context, System.currentTimeMillis() / 1000L);
                return true;
            }
        } catch (IOException e) {
            this.errorCode = 40002;
            e.printStackTrace();
            return false;
        } catch (ApiException e) {
            this.errorCode = e.errorCode;
            return false;
        }
        // Reached when the response parsed to a null or empty list.
        return false;
    }
}
