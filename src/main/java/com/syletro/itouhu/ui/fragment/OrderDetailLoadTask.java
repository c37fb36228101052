/*
 * Checks one order's status with the server off the UI thread while a loading dialog is shown. It
 * then reports success, or an error code, back to LessorOrderListFragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;

final class OrderDetailLoadTask extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private int errorCode;
    final LessorOrderListFragment fragment;
    private String orderId = "";

    /* synthetic */ OrderDetailLoadTask(LessorOrderListFragment fragment, Context context, String orderId, byte unused) {
        this(fragment, context, orderId);
    }

    OrderDetailLoadTask(LessorOrderListFragment fragment, Context context, String orderId) {
        this.fragment = fragment;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    protected final void onPreExecute() {
        // Uses the fragment's own context for the dialog, not the context passed to this task.
        this.fragment.showLoadingDialog(this.fragment.context, R.string.progress_message_get_order_detail);
    }

    protected final Boolean doInBackground(String... params) {
        return loadOrderDetail();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        this.fragment.dismissLoadingDialog();
        // Runs on the UI thread after the dialog is dismissed. The order id goes to
        // onGetOrderDetailDone; the stored errorCode goes to onRequestFailed.
        if (result.booleanValue()) {
            LessorOrderListFragment.onGetOrderDetailDone(this.fragment, this.orderId);
        } else {
            LessorOrderListFragment.onRequestFailed(this.fragment, this.errorCode);
        }
    }

    private Boolean loadOrderDetail() {
        try {
            // The response value is discarded, so success only means the call returned without
            // throwing. An IOException maps to error code 40000; an ApiException maps to its own
            // code.
            ServerApi.checkOrderStatus(AppPrefs.getUserId(this.context), this.orderId);
            return Boolean.valueOf(true);
        } catch (IOException e) {
            e.printStackTrace();
            this.errorCode = 40000;
        } catch (ApiException e2) {
            this.errorCode = e2.errorCode;
            e2.printStackTrace();
        }
        return Boolean.valueOf(false);
    }
}
