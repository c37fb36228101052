/*
 * Work is split across threads: createOrder runs in the background and records either the order id
 * and content or an errorCode and errorMessage in fields. onPostExecute, on the UI thread, then
 * reads those fields to show a server error or hand off to the fragment's launch method.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.PayApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a prepay order off the main thread, then hands it to WeixinPay (payMethod 1) or Baidu
 * pay (payMethod 2).
 */
final class CreatePayOrderTask extends AsyncTask<Object , Void, Boolean> {

	final BasePayFragment fragment;
	private int source;
	private int payMethod;
	private int channel;
	private Bundle params;
	// ---
	private int errorCode;
	private String errorMessage = null;
	private String orderId;
	private String orderContent = null;
	private JSONObject orderContentJson = null;

	CreatePayOrderTask(BasePayFragment fragment, int source, int payMethod, int channel,
					   Bundle params) {
		this.fragment = fragment;
		this.source = source;
		this.payMethod = payMethod;
		this.channel = channel;
		this.params = params;
	}

	/**
	 * No loading dialog is shown while the order is being created.
	 */
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected final Boolean doInBackground(Object... args) {
		return createOrder();
	}

	private Boolean createOrder() {
		try {
			// A missing total_amount reads as 0, so it is rejected here with code 40000 before any
			// request is sent.
			int totalAmount = params.getInt("total_amount", 0);
			if (totalAmount <= 0) {
				errorCode = 40000;
				errorMessage = fragment.context.getString(R.string.toast_error_total_amount);
				return false;
			}

			JSONObject resp = PayApi.createPrepayOrder(source, payMethod, channel, params);
			// optString yields an empty string when order_id is absent, and that value is passed
			// on unchanged.
			orderId = resp.optString("order_id");

			// For any payMethod other than 1 or 2, no content is read, the method returns true,
			// and onPostExecute launches nothing.
			if (payMethod == 2) {
				orderContent = resp.optString("o_content");

				if (TextUtils.isEmpty(orderContent)) {
					errorCode = 40000;
					errorMessage = fragment.context.getString(R.string.toast_error_create_pay_order_failed);
					return false;
				}

			} else if (payMethod == 1) {
				// getJSONObject throws JSONException when o_content is missing or is not an
				// object, which lands in the JSONException branch with code 40000.
				orderContentJson = resp.getJSONObject("o_content");

				if (orderContentJson == null) {
					errorCode = 40000;
					errorMessage = fragment.context.getString(R.string.toast_error_create_pay_order_failed);
					return false;
				}
			}

			return true;
		} catch (IOException e) {
			// 40002 marks a network failure; an ApiException instead carries the server's own code
			// and message.
			errorCode = 40002;
			errorMessage = fragment.context.getString(R.string.toast_error_create_pay_order_failed);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		} catch (JSONException e) {
			errorCode = 40000;
			errorMessage = fragment.context.getString(R.string.toast_error_create_pay_order_failed);
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected final void onPostExecute(Boolean isCreated) {
		if (!isCreated) {
			NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
		} else {
			if (payMethod == 2) {
				// Order content is a string.
				fragment.launchBaiduPay(source, orderId, orderContent);

			} else if (payMethod == 1) {
				// Order content is a JSON object.
				fragment.launchWeixinPay(source, orderId, orderContentJson);
			}
		}
	}

}
