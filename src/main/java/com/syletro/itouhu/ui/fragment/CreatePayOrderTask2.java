/*
 * Creates a prepayment order on the server in the background and, if the reply carries order
 * content, hands it to the fragment to start Baidu payment. The background step stores either the
 * order content or an error code and message in fields. onPostExecute then reads them on the UI
 * thread and calls either startBaiduPay or NetworkUtils.showServerError. No loading dialog is
 * shown while the request runs, since onPreExecute does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class CreatePayOrderTask2 extends AsyncTask {
    private String orderInfo;
    private int orderType;
    private String orderId;
    private int payChannel;
    private long startTime;
    private long endTime;
    private int rentMode;
    /**
     * errorCode and errorMessage are set only on the failure paths of createPayOrder and are read
     * only when it returned false.
     */
    private int errorCode;
    private String errorMessage;
    final LesseeOrderPrepayFragment fragment;

    CreatePayOrderTask2(LesseeOrderPrepayFragment fragment, int orderType, String orderId, int payChannel, long startTime, long endTime, int mode, byte marker) {
        this(fragment, orderType, orderId, payChannel, startTime, endTime, mode);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return createPayOrder();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        if(!result.booleanValue()) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            LesseeOrderPrepayFragment.startBaiduPay(fragment, orderInfo);
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    CreatePayOrderTask2(LesseeOrderPrepayFragment lesseeOrderPrepayFragment, int orderType, String orderId, int payChannel, long startTime, long endTime, int mode) {
        super();
        errorMessage = null;
        orderInfo = null;
        fragment = lesseeOrderPrepayFragment;
        this.orderType = orderType;
        this.payChannel = payChannel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.orderId = orderId;
        rentMode = mode;
    }

    private Boolean createPayOrder() {
        try {
            // The order content is the o_content field of the reply; optString yields an empty
            // string when the field is absent, and that case is handled as a failure just below.
            orderInfo = ServerApi.orderPrepayBaidu(orderType, orderId, payChannel, startTime, endTime, rentMode).optString("o_content");
            if(TextUtils.isEmpty(orderInfo)) {
                // Empty content sets errorCode 40000 and leaves errorMessage at the null set in
                // the constructor.
                errorCode = 40000;
                return Boolean.valueOf(false);
            } else {
                return Boolean.valueOf(true);
            }
        } catch(IOException e) {
            errorCode = 40002;
            // A network failure gets a localized generic message, read from the fragment's context
            // while still on the background thread.
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch(ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return Boolean.valueOf(false);
    }
}
