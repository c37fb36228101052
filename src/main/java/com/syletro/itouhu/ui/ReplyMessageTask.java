/*
 * Sends a reply to a question from LiverMessageActivity off the main thread, with a loading
 * indicator shown while it runs. sendReply posts liverId, messageId and the reply text, and
 * records an error on failure. onPostExecute dismisses the indicator in either case. On failure it
 * shows the server error; on success it deletes the local viewpoint keyed by messageId, shows a
 * toast and removes the row at position.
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

final class ReplyMessageTask extends AsyncTask {

	final LiverMessageActivity activity;
	private int liverId;
	private int messageId;
	private String replyContent;
	private int errorCode;
	private int position;
	/**
	 * errorCode and errorMessage are filled only by sendReply and read once in onPostExecute.
	 */
	private String errorMessage = null;

	@Override
	protected final void onPreExecute() {
		activity.showLoading(activity);
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return sendReply();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean) result;

		if (!succeed) {
			NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
		}

		activity.dismissLoading();
		if (succeed) {
			new ViewpointDao(activity).deleteViewpoint(messageId);
			ToastHelper.showMessage(activity, activity.getResources().getString(R.string.toast_reply_success));
			activity.removeMessage(position);
		}
	}

	public ReplyMessageTask(LiverMessageActivity activity, int liverId, int messageId, String replyContent, int position) {
		this.activity = activity;
		this.liverId = liverId;
		this.messageId = messageId;
		this.replyContent = replyContent;
		this.position = position;
	}

	/**
	 * send reply message to server
	 * 
	 * @return {@code true} if succeed
	 */
	private Boolean sendReply() {
		try {
			ServerApi.replyVipQuestion(liverId, messageId, replyContent);
			return true;
		} catch (IOException e) {
			// An IOException maps to code 40002 with the unknown-error string, while an
			// ApiException passes on the server's code and message.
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
