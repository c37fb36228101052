/*
 * Sends a follow-status change for a liver and a user to the server off the main thread.
 * submitAction records an error code and message on failure. onPostExecute shows that error, or on
 * success calls onFollowStatusChanged with the user id and the new status. The activity is updated
 * only after the request succeeds, and no loading indicator is shown.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * submit liver follow status to server
 * 
 */
final class SubmitActionTask extends AsyncTask {

	final LiverCollectionActivity activity;
	private int liverId;
	private int userId;
	private int status;
	private int errorCode;
	private String errorMessage = null;

	@Override
	protected final void onPreExecute() {
		// nothing now
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return submitAction();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean) result;

		if (!succeed) {
			NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
		}

		if (succeed) {
			activity.onFollowStatusChanged(userId, status);
		}
	}

	public SubmitActionTask(LiverCollectionActivity activity, int liverId, int userId, int status) {
		this.activity = activity;
		this.liverId = liverId;
		this.userId = userId;
		this.status = status;
	}

	/**
	 * submit action to server
	 * 
	 * @return {@code true} if succeed
	 */
	private Boolean submitAction() {
		try {
			ServerApi.changeFollowStatus(liverId, userId, status);

			return true;
		} catch (IOException e) {
			// A network failure sets code 40002 and the unknown-error string; an ApiException
			// carries the server's code and message.
			errorCode = 40002;
			errorMessage = activity.context.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}

		return false;
	}

}
