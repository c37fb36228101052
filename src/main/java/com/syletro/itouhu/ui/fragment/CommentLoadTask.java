/*
 * Loads one page of comments for a topic off the main thread, starting from a comment time cursor,
 * and hands the parsed page back to the comment fragment. The background step fills the result
 * fields. onPostExecute then reads them on the main thread, dismisses the loading dialog, routes
 * to the success or failure callback and calls onLoadFinished on both paths.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.TopicCommentItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class CommentLoadTask extends AsyncTask<Object, Void, Boolean> {
	private int topicId;
	private long lastCommentTime = 0;
	private long nextCommentTime = 0;
	private boolean isLastPage = false;
	private boolean append = false;
	private List<TopicCommentItem> topicComments;
	private int errorCode;
	private String errorMessage;
	
	final MomentsTopicCommentFragment fragment;
	
	CommentLoadTask(MomentsTopicCommentFragment momentsTopicCommentFragment, int topicId,
			long lastUpdateTime, boolean append) {
		fragment = momentsTopicCommentFragment;
		this.topicId = topicId;
		this.lastCommentTime = lastUpdateTime;
		this.append = append;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		try {
			JSONObject response = null;
	        // 获取评论信息
			response = ServerApi.getMomentsTopicCommentList(topicId, lastCommentTime);
			// A missing next_comment_time comes back as 0, and it is passed to the success
			// callback separately from the comments.
			nextCommentTime = response.optLong("next_comment_time", 0);
			// A page with fewer than 10 entries in total marks the end, e.g. total 7 gives true
			// and total 10 gives false. A missing total reads as 0, so it also ends paging.
			isLastPage = response.optInt("total", 0) < 10 ? true : false;
			topicComments = TopicCommentItem.parseComments(response, fragment.timeZone);
		} catch (IOException e) {
			// Network failures get the fixed code 40002 with the generic unknown-error text, while
			// server errors keep the code and message from the ApiException.
			errorCode = 40002;
			errorMessage = MomentsTopicCommentFragment.activityContext
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
			return Boolean.FALSE;
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@SuppressWarnings("boxing")
	@Override
	protected final void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(MomentsTopicCommentFragment.activityContext, errorCode,
					errorMessage);
			MomentsTopicCommentFragment.onLoadFailed(fragment);
		} else {
			MomentsTopicCommentFragment.onGetCommentListSucceed(fragment, topicComments, append,
					isLastPage, nextCommentTime);
		}
		// Called after either branch with the result flag, so the finish handling sees both
		// success and failure.
		MomentsTopicCommentFragment.onLoadFinished(fragment, result, append, isLastPage);
	}

}
