/*
 * Fetches the detail of one history order in the background and packs the response into a Bundle
 * for the order list fragment. A loading dialog covers the request. onPostExecute dismisses it,
 * then either shows the error and calls onRequestFailed with the error code, or passes the order
 * type, status and Bundle to notifyResult.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class OrderDetailTask extends AsyncTask<Object, Void, Boolean> {
	private int userId;
	private String orderId = "";
	private String shopName = "";
	/**
	 * These stay -1 if the request fails, and a response without o_stat or o_t also yields -1.
	 */
	private int orderStatus = -1;
	private int orderType = -1;
	private Bundle orderExtras;
	private int errorCode;
	private String errorMessage;
	
	final MyOrderListFragment fragment;
	
	OrderDetailTask(MyOrderListFragment myOrderListFragment, int userId,
			String orderId, String shopName) {
		fragment = myOrderListFragment;
		this.orderId = orderId;
		this.userId = userId;
		this.shopName = shopName;
	}

	@Override
	protected final void onPreExecute() {
		fragment.showLoadingDialog(MyOrderListFragment.hostActivity,
				R.string.progress_message_get_history_order_detail);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		try {
			JSONObject rootObject = ServerApi.getOrderHistoryDetail(userId, orderId);
			orderStatus = rootObject.optInt("o_stat", -1);
			orderType = rootObject.optInt("o_t", -1);
			// Some response keys are renamed when copied: o_stat becomes status, op_head becomes
			// u_head, op_nn becomes u_nn and op_sex becomes u_sex. The order id and shop name come
			// from the constructor, not the response.
			orderExtras = new Bundle();
			orderExtras.putInt("status", orderStatus);
			orderExtras.putInt("o_t", orderType);
			orderExtras.putString("o_id", orderId);
			orderExtras.putString("s_nm", shopName);
			orderExtras.putString("op_pn", rootObject.optString("op_pn"));
			orderExtras.putString("u_head", rootObject.optString("op_head"));
			orderExtras.putString("u_nn", rootObject.optString("op_nn"));
			// Missing numbers default to -1 for u_sex, o_rsw and o_rop and to 0 for the rest. o_cr
			// uses optInt's own default of 0, and missing strings become empty through optString.
			orderExtras.putInt("u_sex", rootObject.optInt("op_sex", -1));
			orderExtras.putInt("op_rn", rootObject.optInt("op_rn", 0));
			orderExtras.putInt("op_rate", rootObject.optInt("op_rate", 0));
			orderExtras.putLong("o_st",	rootObject.optLong("o_st", 0L));
			orderExtras.putLong("o_et",	rootObject.optLong("o_et", 0L));
			orderExtras.putInt("o_ta", rootObject.optInt("o_ta", 0));
			orderExtras.putInt("o_aa", rootObject.optInt("o_aa", 0));
			orderExtras.putInt("o_rsw", rootObject.optInt("o_rsw", -1));
			orderExtras.putInt("o_rop", rootObject.optInt("o_rop", -1));
			orderExtras.putInt("o_cr", rootObject.optInt("o_cr"));
			orderExtras.putString("o_cro", rootObject.optString("o_cro"));
		} catch (IOException e) {
			// An IOException maps to code 40002 with the generic unknown-error text; an
			// ApiException keeps the server's code and message.
			errorCode = 40002;
			errorMessage = MyOrderListFragment.hostActivity.getString(R.string.toast_unknown_error);
			e.printStackTrace();
			return Boolean.FALSE;
		} catch (ApiException e) {
			errorCode= e.errorCode;
			errorMessage = e.errorMessage;
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(MyOrderListFragment.hostActivity, errorCode, errorMessage);
			MyOrderListFragment.onRequestFailed(fragment, errorCode);
		} else {
			MyOrderListFragment.notifyResult(fragment, orderType, orderStatus, orderExtras);
		}
	}

}
