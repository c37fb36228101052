/*
 * Places an order on the server in the background while a loading dialog is shown. The reply's
 * o_id, o_ta and o_ct are kept on the task. On success they go to the config fragment's
 * onSendOrderSuccess; on failure the recorded code and message go to showServerError.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 下单请求异步任务
 */
final class SendOrderTask extends AsyncTask<Void, Integer, Boolean> {

    final LesseeOrderConfigFragment fragment;
    private String errorMessage = null;
    private int errorCode;
    private int productId;
    private int userId;
    private long startTime;
    private long endTime;
    private String orderId = "";
    private long createTime = 0L;
    private int orderAmount = 0;

    SendOrderTask(LesseeOrderConfigFragment fragment, int softwareId, int userId, long beginTime, long endTime) {
        this.fragment = fragment;
        this.productId = softwareId;
        this.userId = userId;
        startTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.toast_sending_order);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return requestOrder();
    }

    private Boolean requestOrder() {
        Boolean result = false;

        try {
            JSONObject orderJsonObject = ServerApi.sendOrder(productId, userId, startTime, endTime);
            // optString, optInt and optLong return an empty string or 0 for missing keys instead
            // of throwing, so only the id is checked.
            orderId = orderJsonObject.optString("o_id");
            orderAmount = orderJsonObject.optInt("o_ta");
            createTime = orderJsonObject.optLong("o_ct");

            if (TextUtils.isEmpty(orderId)) {
                // A reply without an order id counts as a failure with code 40000, and
                // errorMessage stays null in that case.
                errorCode = 40000;
            } else {
                result = true;
            }
        } catch (IOException e) {
            // A network failure gets code 40002 with the generic unknown-error text.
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
        // The loading dialog closes before either outcome is shown.
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            // 打开匹配Fragment进入匹配状态
            fragment.onSendOrderSuccess(orderId, orderAmount, createTime);
        }
    }
}
