/*
 * Fetches a user's order amount figures from the server in the background and hands them to
 * LessorWatchAmountDetailFragment. onPreExecute shows a loading dialog, and doInBackground calls
 * loadAmountDetail, which fills three int fields from the JSON reply. onPostExecute then dismisses
 * the dialog and either passes the figures to showAmountDetail or shows a failure toast and
 * notifies the fragment's listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class AmountDetailLoadTask extends AsyncTask<String, Void, Boolean> {

	final LessorWatchAmountDetailFragment fragment;

	private Context context;
	private int errorCode;
	private int scoreCount;
	private String sessionToken;
	private int totalAmount;
	private int userId;
	private int availableAmount;

	@Override
	protected Boolean doInBackground(String... params) {
		return loadAmountDetail();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		// On failure nothing is passed to the fragment; only the toast and the failure
		// callback run.
		if (!result.booleanValue()) {
			ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.toast_get_amount_detail_failed));
			if (fragment.listener != null)
				fragment.listener.onAmountDetailLoadFailed();
		} else {
			fragment.showAmountDetail(totalAmount, availableAmount, scoreCount);
		}
	}

	@Override
	protected void onPreExecute() {
		fragment.showLoadingDialog(context, R.string.progress_message_get_amount_detail);
	}

	/**
	 * The three amounts start at 0 and are only overwritten by a successful parse.
	 */
	AmountDetailLoadTask(LessorWatchAmountDetailFragment owner, Context ctx, int uid, String token)
	{
		fragment = owner;
		totalAmount = 0;
		availableAmount = 0;
		scoreCount = 0;
		context = ctx;
		userId = uid;
		sessionToken = token;
	}

	/**
	 * Returns true only when the request and all three getInt reads succeed. An IOException sets
	 * errorCode to 40000 and an ApiException copies its own code. A JSONException, such as one
	 * from a missing key, leaves errorCode unchanged.
	 */
	private Boolean loadAmountDetail()
	{
		try
		{
			JSONObject amountDetail = ServerApi.getOrderAmountDetail(userId, sessionToken);
			totalAmount = amountDetail.getInt("o_ta");
			availableAmount = amountDetail.getInt("o_aa");
			scoreCount = amountDetail.getInt("o_sc");
			return Boolean.valueOf(true);
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = 40000;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Boolean.valueOf(false);
	}

	AmountDetailLoadTask(LessorWatchAmountDetailFragment owner, Context ctx, int uid, String token, byte unused)
	{
		this(owner, ctx, uid, token);
	}
}
