/*
 * Polls the server for a pay order's result behind a loading dialog. The background loop keeps the
 * last result code, and onPostExecute closes the dialog and either shows the error or passes the
 * code to onBaiduPayResult.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.PayApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class QueryPayResultTask extends AsyncTask<Object, Void, Boolean> {

    final BasePayFragment fragment;
    private int source;
    private int payMethod;
    private String orderNo;
    private int mode;
    // ---
    private int resultCode;
    private int errorCode;
    private String errorMessage = null;

    QueryPayResultTask(BasePayFragment fragment, int source, int payMethod, String orderNo, int mode) {
        this.fragment = fragment;
        this.source = source;
        this.payMethod = payMethod;
        this.orderNo = orderNo;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_query_pay_result);
    }

    @Override
    protected final Boolean doInBackground(Object... args) {
        return queryResult();
    }

    private Boolean queryResult() {
        try {
            // Query times.
            int times = 1;
            // Traced through the do-while below, mode 1 allows up to two queries and any other
            // mode up to six.
            if (mode != 1) {
                times = 5;
            }

            do {
                resultCode = PayApi.queryPayResult(source, payMethod, orderNo, fragment.payType);
                // Results 0 and 2 end polling at once; any other result waits five seconds before
                // the next check, including after the final try.
                if (resultCode != 0
                        && resultCode != 2) {
                    Thread.sleep(5000L);

                } else {
                    break;
                }
            } while (times-- > 0);

            // Returning true means the queries completed, not that the order was paid: resultCode
            // may still be neither 0 nor 2 when the tries run out.
            return true;
        } catch (IOException | InterruptedException e) {
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Boolean isQuery) {
        fragment.dismissLoadingDialog();
        if (!isQuery) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            // Query pay result successfully,
            // popup the pay result page by the result.
            fragment.onBaiduPayResult(source, resultCode);
        }
    }

}
