/*
 * Asks the server for an order's payment status in the background, either once or by polling, and
 * passes the status to the prepay fragment's onQueryPayResult. A loading dialog covers the whole
 * query. Failures go to NetworkUtils.showServerError with the stored code and message.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class QueryPayResultTask2 extends AsyncTask {
    private int payStatus;
    private int orderType;
    private String orderId;
    private int pollMode;
    private int errorCode;
    private String errorMessage;
    final LesseeOrderPrepayFragment fragment;

    QueryPayResultTask2(LesseeOrderPrepayFragment fragment, int orderType, String orderId, int pollMode, byte marker) {
        this(fragment, orderType, orderId, pollMode);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return queryPayResult();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean)obj;
        fragment.dismissLoadingDialog();
        if(!result.booleanValue()) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            LesseeOrderPrepayFragment.onQueryPayResult(fragment, payStatus);
        }
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_query_pay_result);
    }

    QueryPayResultTask2(LesseeOrderPrepayFragment lesseeOrderPrepayFragment, int orderType, String orderId, int pollMode) {
        super();
        errorMessage = null;
        fragment = lesseeOrderPrepayFragment;
        this.orderType = orderType;
        this.orderId = orderId;
        this.pollMode = pollMode;
    }

    private Boolean queryPayResult() {
        try {
            // Any pollMode other than 1 polls: at most six queries, stopping early once the status
            // is 0 or 2.
            if(pollMode != 1) {
                for(int i = 5; i >= 0; i--) {
                    payStatus = ServerApi.queryPayResult(orderType, orderId);
                    if(payStatus == 0 || payStatus == 2) {
                        break;
                    }
                    // The sleep also runs after the sixth query, so a status that never reaches 0
                    // or 2 costs six queries and 30 seconds in all. Only the background thread
                    // waits.
                    Thread.sleep(5000L);
                }

            } else {
                payStatus = ServerApi.queryPayResult(orderType, orderId);
            }
            // Success means the queries completed, not that payment went through; the last status
            // read goes to onQueryPayResult whatever it is.
            return Boolean.valueOf(true);
        } catch(IOException e) {
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch(ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        } catch(InterruptedException e) {
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }
}
