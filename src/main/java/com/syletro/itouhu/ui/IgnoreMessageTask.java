/*
 * Sends an ignore request for one message in LiverMessageActivity off the main thread, showing a
 * loading indicator while it runs. ignoreMessage records an error code and message on failure.
 * onPostExecute then shows that server error, or on success deletes the local viewpoint stored
 * under fromUserId, shows a toast and removes the row at position.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class IgnoreMessageTask extends AsyncTask {

	private int messageId;
	private int position;
	final LiverMessageActivity activity;
	private int fromUserId;
	/**
	 * Set only by ignoreMessage when the request fails, and read once in onPostExecute.
	 */
	private int errorCode;
	private String errorMessage = null;

	@Override
	protected final void onPreExecute() {
		activity.showLoading(activity);
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return ignoreMessage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean) result;

		if (!succeed) {
			NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
		}

		// The loading indicator is dismissed on both success and failure.
		activity.dismissLoading();
		if (succeed) {
			// 删除message
			new ViewpointDao(activity).deleteViewpoint(fromUserId);
			ToastHelper.showMessage(activity, activity.getResources().getString(R.string.toast_ignore_success));
			activity.removeMessage(position);
		}

	}

	public IgnoreMessageTask(LiverMessageActivity activity, int messageId, int toUserId, int position) {
		this.activity = activity;
		this.messageId = messageId;
		// The toUserId argument is stored as fromUserId. It is sent to the server and also used as
		// the key for the local viewpoint delete.
		this.fromUserId = toUserId;
		this.position = position;
	}

	/**
	 * send ignore request to server
	 * 
	 * @return {@code true} if succeed
	 */
	private Boolean ignoreMessage() {
		try {
			ServerApi.ignoreVipQuestion(messageId, fromUserId);
			return true;
		} catch (IOException e) {
			// A network failure gets the fixed code 40002 with the unknown-error string, while an
			// ApiException keeps the server's own code and message.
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
