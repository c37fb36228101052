/*
 * Loads a page of history orders for the stored user from a start-time cursor and hands it to the
 * history tab of the order list fragment. Only a refresh shows and dismisses the loading dialog; a
 * paging load runs without one. On failure the error is shown and onNetworkUnavailable is called.
 * On success updateHistoryTab gets the orders with the refresh and more-data flags.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.OngoingOrderItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class OrderListLoadTask2 extends AsyncTask<Object, Void, Boolean> {
	private Context context;
	private long startTime = 0;
	private boolean hasMore = false;
	private boolean isRefresh = false;
	private List<OngoingOrderItem> orders;
	private int errorCode;
	private String errorMessage;
	
	final MyOrderListFragment fragment;
	
	OrderListLoadTask2(MyOrderListFragment myOrderListFragment, Context context,
			long startTime, boolean isRefresh) {
		fragment = myOrderListFragment;
		this.context = context;
		this.startTime = startTime;
		this.isRefresh = isRefresh;
	}

	@Override
	protected final void onPreExecute() {
		if (isRefresh) {
			fragment.showLoadingDialog(context,
					R.string.progress_message_loading_history_order);
		}
	}

	@Override
	protected final Boolean doInBackground(Object... args) {
		try {
			JSONObject response = ServerApi.getOrderHistoryList(
					AppPrefs.getUserId(context), startTime);
			// The next cursor goes into the fragment's static lastUpdateTime during the background
			// step, before the orders are parsed. A missing next_start_time sets it to 0.
			MyOrderListFragment.lastUpdateTime = response.optLong("next_start_time", 0);
			// The flag is true when total is below 20, e.g. total 12 gives true and total 20 gives
			// false.
			hasMore = response.optInt("total", 0) < 20 ? true : false;
			orders = OngoingOrderItem.parseList(response);
			return true;
		} catch (IOException e) {
			// Network failures use code 40002 with the generic unknown-error text; server errors
			// keep the ApiException's code and message.
			errorCode = 40002;
			errorMessage = MyOrderListFragment.hostActivity
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
			return false;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
			return false;
		}
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (isRefresh) {
			fragment.dismissLoadingDialog();
		}
		if (!result) {
			NetworkUtils.showServerError(MyOrderListFragment.hostActivity, errorCode, errorMessage);
			fragment.onNetworkUnavailable();
		} else {
			MyOrderListFragment.updateHistoryTab(fragment, orders, isRefresh, hasMore);
		}
	}

}
