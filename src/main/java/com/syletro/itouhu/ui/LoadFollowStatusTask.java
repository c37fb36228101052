/*
 * Reads the follow status between a liver and a user off the main thread and passes it to
 * LiveRoomActivity.setFollowStatus. fetchFollowStatus stores either the status or an error code
 * and message. onPostExecute shows the server error on failure and otherwise applies the status.
 * No loading indicator is shown for this request.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * load follow status task
 *
 */
final class LoadFollowStatusTask extends AsyncTask {

	private int liverId;
	final LiveRoomActivity activity;
	private int userId;
	private int errorCode;
	private String errorMessage = null;
	private int followStatus;

	@Override
	protected final void onPreExecute() {
		// nothing now
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return fetchFollowStatus();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean)result;

		if (!succeed) {
			NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
		} else {
			activity.setFollowStatus(followStatus);
		}
	}

	public LoadFollowStatusTask(LiveRoomActivity activity, int liverId, int userId) {
		this.activity = activity;
		this.liverId = liverId;
		this.userId = userId;
	}

	/**
	 * fetch follow status from server
	 * 
	 * @return {@code true} if succeed
	 */
	private Boolean fetchFollowStatus() {
		try {
			JSONObject result = ServerApi.getFollowStatus(liverId, userId);

			// A missing liver_follow_status field yields 0 and still counts as success.
			followStatus = result.optInt("liver_follow_status", 0);

			return true;
		} catch (IOException e) {
			// An IOException maps to the fixed code 40002 and the unknown-error string; an
			// ApiException keeps the server's code and message.
			errorCode = 40002;
			errorMessage = activity.context.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e)	{
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}

		return false;
	}

}
