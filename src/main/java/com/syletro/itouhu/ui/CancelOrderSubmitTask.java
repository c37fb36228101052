/*
 * Sends one order cancellation to the server on a worker thread while a loading dialog is shown.
 * The constructor captures the order number, type, reason id and remark. cancelOrder returns a
 * Boolean and fills errorCode and errorMessage on failure. onPostExecute shows that error,
 * dismisses the dialog and, only on success, calls CancelOrderActivity.onCancelSucceeded.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class CancelOrderSubmitTask extends AsyncTask {
    final CancelOrderActivity activity;
    private int orderType;
    private String orderNo;
    private int reasonId;
    private String remark;

    private int errorCode;
    private String errorMessage =null;

    CancelOrderSubmitTask(CancelOrderActivity activity, String orderNo, int orderType, int cancelReason, String reason) {
        this.activity = activity;
        this.orderType = orderType;
        this.orderNo = orderNo;
        this.reasonId = cancelReason;
        this.remark = reason;
    }

    protected final void onPreExecute()
    {
        this.activity.showLoadingWithMessage(this.activity.context, R.string.progress_message_cancelling_order);
    }

    protected final Object doInBackground(Object[] params)
    {
        return cancelOrder();
    }

    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        if(!success) {
            NetworkUtils.showServerError(this.activity.context, this.errorCode, this.errorMessage );
        }
        this.activity.dismissLoading();
        if (success) {
            CancelOrderActivity.onCancelSucceeded(this.activity);
        }
    }

    /**
     *
     * cancel order on Server
     *
     * @return true if cancel successfully
     *         or else false
     */
    private Boolean cancelOrder() {
        try{
            // An empty remark is sent as null, so blank text and no text reach the server the same
            // way.
            if(this.remark != null && !this.remark.isEmpty()){
                ServerApi.cancelOrder(orderNo,orderType,reasonId, remark);
            } else {
                ServerApi.cancelOrder(orderNo,orderType,reasonId,null);
            }
            return true;
        }catch (IOException e) {
            // An IOException maps to the fixed code 40002 and a generic message; an ApiException
            // carries the server's code and message through.
            this.errorCode = 40002;
            this.errorMessage = this.activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException ae) {
            this.errorCode = ae.errorCode;
            this.errorMessage = ae.errorMessage;
        }
        return false;
    }
}
