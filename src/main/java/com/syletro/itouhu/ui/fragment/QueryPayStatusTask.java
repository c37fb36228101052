package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.PayApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * A single query of the pay result, with no retry or wait. The raw result goes to onWeixinPayResult.
 */
final class QueryPayStatusTask extends AsyncTask<Object, Void, Boolean> {

	final BasePayFragment fragment;
	private int source;
	private int payMethod;
	private String orderNo;
	// ---
	private int result;
	private int errorCode;
	private String errorMessage = null;

	QueryPayStatusTask(BasePayFragment fragment, int source, int payMethod, String orderNo) {
		this.fragment = fragment;
		this.source = source;
		this.payMethod = payMethod;
		this.orderNo = orderNo;
	}

	@Override
	protected void onPreExecute() {
		fragment.showLoadingDialog(fragment.context, R.string.progress_message_query_pay_result);
	}

	@Override
	protected final Boolean doInBackground(Object... args) {
		return queryOnce();
	}

	private Boolean queryOnce() {
		try {
			// Reads fragment.payType as it stands when the task runs.
			result = PayApi.queryPayResult(source, payMethod, orderNo, fragment.payType);
			return true;
		} catch (IOException e) {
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
		// The dialog closes first in both outcomes. A failure shows the error and skips
		// onWeixinPayResult.
		fragment.dismissLoadingDialog();
		if (!isQuery) {
			NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
		}
		if (isQuery) {
			// Query pay result successfully,
			// popup the pay result page by the result.
			fragment.onWeixinPayResult(source, result);
		}
	}


}
