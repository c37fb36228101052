/*
 * Sends a like or unlike request for a topic item in the background behind a sending dialog.
 * onPostExecute dismisses the dialog, then shows either the server error or a like-success toast.
 * Nothing in the topic list is updated here.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class TopicLikeTask extends AsyncTask<Object, Void, Boolean> {
	private int topicId;
	private int itemId = 0;
	private int targetId = 0;
	private int errorCode;
	private String errorMessage = null;
	
	final MomentsTopicListFragment fragment;
	
	TopicLikeTask(MomentsTopicListFragment momentsTopicListFragment,
			int topicId, int itemId, int targetId) {
		fragment = momentsTopicListFragment;
		this.topicId = topicId;
		this.itemId = itemId;
		this.targetId = targetId;
	}

	@Override
	protected final void onPreExecute() {
		fragment.showLoadingDialog(MomentsTopicListFragment.activityContext,
				R.string.progress_message_send);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		try {
	        // 执行点赞请求
			ServerApi.momentTopicLikeUnlike(topicId, itemId, targetId);
		} catch (IOException e) {
			// An IOException maps to code 40002 with the generic unknown-error text; an
			// ApiException keeps the server's code and message for showServerError.
			errorCode = 40002;
			errorMessage = MomentsTopicListFragment.activityContext
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
			return Boolean.FALSE;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
			return Boolean.FALSE;
		}
		// Success only means the call returned without an exception; no response is read.
		return Boolean.TRUE;
	}

	@SuppressWarnings("boxing")
	@Override
	protected final void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(MomentsTopicListFragment.activityContext, errorCode,
					errorMessage);
		} else {
			ToastHelper.showMessage(MomentsTopicListFragment.activityContext,
					fragment.getString(R.string.toast_like_success));
		}
	}

}
