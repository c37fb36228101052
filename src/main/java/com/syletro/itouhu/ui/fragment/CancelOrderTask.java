/*
 * Cancels an order on the server off the main thread while a loading dialog is shown. The
 * background step calls ServerApi.cancelOrder and records an error code and message when it fails.
 * The main-thread step then either shows that server error, or deletes the local order, shows a
 * success toast, logs a stat event and tells the matching fragment's class-wide listener that the
 * order is cancelled.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * 取消订单异步任务
 */
final class CancelOrderTask extends AsyncTask<Void, Integer, Boolean> {

    final LesseeOrderMatchingFragment fragment;
    private String errorMessage = null;
    private int errorCode;
    private int role;
    private String orderId;
    private int reason;

    CancelOrderTask(LesseeOrderMatchingFragment fragment, String orderId, int role, int reason) {
        this.fragment = fragment;
        this.role = role;
        this.orderId = orderId;
        this.reason = reason;
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_cancelling_order);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return requestCancel();
    }

    private Boolean requestCancel() {
        Boolean result = false;
        try {
            ServerApi.cancelOrder(orderId, role, reason, null);
            // 取消成功
            result = true;
        } catch (IOException e) {
            // A network failure gets the fixed code 40002 and the generic unknown-error text, so
            // showServerError still has a message to show.
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            // A server-side rejection keeps the code and message the API reported.
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        // The loading dialog from onPreExecute is closed first, on both outcomes.
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            OrderDao orderDao = new OrderDao(fragment.context);
            // The local copy is deleted by fragment.orderId, not by the orderId passed to this
            // task.
            orderDao.deleteOrder(fragment.orderId);
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_order_cancel_succeed));
            StatService.onEvent(fragment.context, "lessee rent", "cancel order success", 1);

            // The listener is read from the fragment class, not from the instance, and may be
            // unset, so it is checked for null before use.
            if (LesseeOrderMatchingFragment.listener != null) {
                LesseeOrderMatchingFragment.listener.onOrderCancelled();
            }
        }
    }
}
