/*
 * Fetches a liver's profile in the background and, on success, opens the live room with it.
 * onPreExecute shows the fragment's loading dialog. doInBackground calls ServerApi.getLiverInfo
 * with userId and the signed-in user's id from AppPrefs, then converts the reply through LiverItem
 * into a Bundle. onPostExecute dismisses the dialog and either reports the error or passes the
 * Bundle to startLiveRoom.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

final class LoadUserInfoTask extends AsyncTask<String, Void, Boolean> {

	final MomentsTStrategyFragment fragment;

	/**
	 * Id of the profile to fetch; it is sent together with the current user's id.
	 */
	private int userId;
	/**
	 * Stays null unless loading succeeds, and is read only on the success path.
	 */
	private Bundle profileBundle = null;
	private int errorCode;
	private String errorMessage;

	/**
	 * The byte argument is never read; this constructor only forwards to the private one.
	 */
	LoadUserInfoTask(MomentsTStrategyFragment fragment, int userId, byte ignored) {
		this(fragment, userId);
	}

	private LoadUserInfoTask(MomentsTStrategyFragment fragment, int userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	protected void onPreExecute() {
		fragment.showDefaultLoadingDialog(fragment.activityContext);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadUserInfo();

	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog is dismissed before either outcome is handled.
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(fragment.activityContext, errorCode,
					errorMessage);
		} else {
			// Reached only when doInBackground returned true, so profileBundle has been set.
			MomentsTStrategyFragment.startLiveRoom(fragment, profileBundle);
		}
	}

	private Boolean loadUserInfo() {
		try {
			JSONObject data = ServerApi.getLiverInfo(userId,
					AppPrefs.getUserId(fragment.activityContext));
			Calendar.getInstance().getTimeZone();
			LiverItem view = new LiverItem(data);
			// Converted to a Bundle, which is the form startLiveRoom takes.
			profileBundle = LiverItem.toBundle(view);
		} catch (IOException e) {
			// An IOException maps to the fixed code 40002 with the generic unknown-error text. An
			// ApiException below keeps the server's own code and message.
			errorCode = 40002;
			errorMessage = fragment.activityContext
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
			return false;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
			return false;
		}
		return true;
	}
}
