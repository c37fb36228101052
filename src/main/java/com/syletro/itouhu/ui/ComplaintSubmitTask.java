/*
 * Submits one complaint about an order on a worker thread while a loading dialog is shown.
 * submitComplaint returns a Boolean and fills errorCode and errorMessage on failure. onPostExecute
 * shows that error, dismisses the dialog and, only on success, calls
 * ComplaintOrderActivity.onComplaintSucceeded.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class ComplaintSubmitTask extends AsyncTask {
    final ComplaintOrderActivity activity;
    private int complaintType;
    private String orderNo;
    private int reasonId;
    private String remark;

    private int errorCode;
    private String errorMessage = null;

    ComplaintSubmitTask(ComplaintOrderActivity activity, String orderNo, int orderType, int ReasonId, String remark) {
        this.activity = activity;
        // The orderType argument is stored as complaintType and sent as the second field of the
        // request.
        this.complaintType = orderType;
        this.orderNo = orderNo;
        this.reasonId = ReasonId;
        this.remark = remark;
    }

    protected final void onPreExecute() {
        this.activity.showLoadingWithMessage(this.activity.context, R.string.progress_message_submit_complaint);
    }

    protected final Object doInBackground(Object[] params)
    {
        return submitComplaint();
    }

    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        if(!success) {
            NetworkUtils.showServerError(this.activity.context, this.errorCode, this.errorMessage );
        }
        this.activity.dismissLoading();
        if (success) {
            ComplaintOrderActivity.onComplaintSucceeded(this.activity);
        }
    }

    /**
     *
     * Submit complaint on order to Server
     *
     * @return true if complain successfully
     *      or else false
     */
    private Boolean submitComplaint() {
        try{
            // An empty remark goes to the server as null, the same as a missing one.
            if(this.remark != null && !this.remark.isEmpty()){
                ServerApi.complainOrder(orderNo,complaintType,reasonId, remark);
            } else {
                ServerApi.complainOrder(orderNo,complaintType,reasonId,null);
            }
            return true;
        }catch (IOException e) {
            // An IOException maps to the fixed code 40002 and a generic message; an ApiException
            // keeps the server's code and message.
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
