/*
 * Sends a follow status change for one liver to the server in the background and announces success
 * to the rest of the app. updateFollowStatus calls ServerApi.changeFollowStatus. onPostExecute
 * dismisses the fragment's loading dialog, then either shows the stored server error or sends a
 * local broadcast carrying the liver id and the status value that was sent.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class FollowStatusUpdateTask extends AsyncTask<String, Void, Boolean> {

	final LiveMyFollowsFragment fragment;

	private int errorCode;
	private String errorMessage;
	private int liverId;
	private int newStatus;
	private int userId;

	@Override
	protected Boolean doInBackground(String... params) {
		return updateFollowStatus();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result)
			NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
		else
		{
			// send follow status changed broadcast
			Intent intent = new Intent("com.syletro.itouhu.action.follow.status.change");
			intent.putExtra("com.syletro.itouhu.extra.liver.id", liverId);
			intent.putExtra("com.syletro.itouhu.extra.new.status", newStatus);
			// A local broadcast is delivered only to receivers within this app's process.
			LocalBroadcastManager.getInstance(fragment.activity).sendBroadcast(intent);
		}
	}

	@Override
	protected void onPreExecute() {
	}

	private FollowStatusUpdateTask(LiveMyFollowsFragment owner, int followerId, int followedId)
	{
		fragment = owner;
		errorMessage = null;
		userId = followerId;
		liverId = followedId;
		newStatus = 0;
	}

	/**
	 * An IOException maps to code 40002 with the generic unknown-error message. An ApiException
	 * keeps the server's code and message. Either way the result is false.
	 */
	private Boolean updateFollowStatus()
	{
		try
		{
			ServerApi.changeFollowStatus(userId, liverId, newStatus);
			return Boolean.valueOf(true);
		} catch (IOException e) {
			errorCode = 40002;
			errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}
		return Boolean.valueOf(false);
	}

	FollowStatusUpdateTask(LiveMyFollowsFragment owner, int followerId, int followedId, byte unused)
	{
		this(owner, followerId, followedId);
	}
}
