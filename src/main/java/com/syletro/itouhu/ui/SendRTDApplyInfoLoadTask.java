/*
 * Background task that loads the current user's trade apply details from TradeApi and shows them
 * on SendRTDApplyInfoActivity. loadApplyInfo runs on a worker thread; when the server reports
 * result 1, it builds a PositionApplicantItem into the activity's applyInfo field. onPostExecute
 * then either calls showApplyInfo or shows the stored error code and message.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.PositionApplicantItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class SendRTDApplyInfoLoadTask extends AsyncTask {

    private int result;
    private int errorCode;
    final SendRTDApplyInfoActivity activity;
    private String errorMessage;

    SendRTDApplyInfoLoadTask(SendRTDApplyInfoActivity activity, byte unused) {
        this(activity);
    }

    private SendRTDApplyInfoLoadTask(SendRTDApplyInfoActivity activity) {
        super();
        this.activity = activity;
        this.errorMessage = null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadApplyInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!(Boolean) result) {
            NetworkUtils.showServerError(this.activity.context, this.errorCode, this.errorMessage);
        } else {
            SendRTDApplyInfoActivity.showApplyInfo(this.activity);
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    private Boolean loadApplyInfo() {
        try {
            JSONObject json = TradeApi.getMyTradeApplyDetail(AppPrefs.getUserId(this.activity.context));
            this.result = json.optInt("result", -1);
            // Any result other than 1, including the -1 fallback for a missing key, still returns
            // true. showApplyInfo then runs with whatever applyInfo the activity already holds.
            if (this.result == 1) {
                this.activity.applyInfo = new PositionApplicantItem(json);
            }
            return true;
        } catch (IOException e) {
            // generic error code for network failures
            this.errorCode = 40002;
            this.errorMessage = this.activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            // API errors carry their own code and message into showServerError.
            this.errorCode = e.errorCode;
            this.errorMessage = e.errorMessage;
        }
        return false;
    }
}
