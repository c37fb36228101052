/*
 * Asks the server to assign an order to the current user, off the main thread, for
 * LessorOrderDetailFragment. The loading dialog shows while grabOrder() runs. Its result fields
 * orderPn and orderTa, or errorCode on failure, are read back on the main thread in onPostExecute.
 * Success stores the order ID in preferences, shows a toast, and passes both values to the
 * fragment's static onServerGrabDone.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

import org.json.JSONObject;

final class GrabOrderTask extends AsyncTask<String, Void, Boolean> {
    final LessorOrderDetailFragment fragment;

    private int errorCode;
    private String errorMessage = null;

    private String orderId;
    private int userId;
    private int orderTa;
    private String orderPn;

    private Context context;

    GrabOrderTask(LessorOrderDetailFragment fragment, Context context, String orderId, int userId) {
        this.fragment = fragment;

        this.orderId = orderId;
        this.userId = userId;
        this.context = context;
    }

    /**
     * Any returned object counts as success; a missing "op_pn" becomes an empty string and a
     * missing "o_ta" becomes 0.
     */
    private Boolean grabOrder() {
        try {
            JSONObject result = ServerApi.grabOrderNow(orderId, userId);
            orderPn = result.optString("op_pn");
            orderTa = result.optInt("o_ta", 0);
            return true;
        } catch (IOException e) {
            errorCode = 40000;
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.getMessage();
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_grab_order);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return grabOrder();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();

        if (!result) {
            // Toasts in this method use the context given to the constructor rather than
            // fragment.context.
            ToastHelper.showErrorCode(context, errorCode);

            if (fragment.listener != null) {
                fragment.listener.onOrderGrabbed();
            }
        } else {
            AppPrefs.setShowOrderId(context, orderId);

            ToastHelper.showMessage(context, fragment.getResources().getString(R.string.toast_order_grab_success));

            LessorOrderDetailFragment.onServerGrabDone(fragment, orderPn, orderTa);
        }
    }
}
