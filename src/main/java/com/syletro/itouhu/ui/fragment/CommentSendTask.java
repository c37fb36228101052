/*
 * Posts a new comment or reply to a topic in the background behind a sending dialog, and on
 * success gives the fragment a comment item built on the client. The item is parsed from the
 * server response. It is then overwritten with the typed text, the parent id, and the signed-in
 * user's stored id, avatar URL and nickname. On failure only the server error is shown, and the
 * fragment's list is not touched.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.TopicCommentItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class CommentSendTask extends AsyncTask<Object, Void, Boolean> {
	private int topicId;
	private int parentId;
	private String content;
	private TopicCommentItem commentItem;
	private int errorCode;
	private String errorMessage = null;
	
	final MomentsTopicCommentFragment fragment;
	
	CommentSendTask(MomentsTopicCommentFragment momentsTopicCommentFragment, int topicId, int parentId, String content) {
		fragment = momentsTopicCommentFragment;
		this.topicId = topicId;
		this.content = content;
		this.parentId = parentId;
	}

	@Override
	protected final void onPreExecute() {
		fragment.showLoadingDialog(MomentsTopicCommentFragment.activityContext,
				R.string.progress_message_send);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		try {
			JSONObject response = null;
	        // 发送评论
			response = ServerApi.sendMomentsTopicComment(topicId, parentId, content);
			commentItem = new TopicCommentItem(response, fragment.timeZone);
			commentItem.setContent(content);
			// parentId is stored as both parent and target id, so a reply to comment 42 gets
			// parent 42 and target 42; whatever value was given, including 0, passes through
			// unchanged.
			commentItem.setParentId(parentId);
			commentItem.setTargetId(parentId);
			commentItem.getAuthor().setUserId(AppPrefs.getUserId(MomentsTopicCommentFragment.activityContext));
			commentItem.getAuthor().setHead(AppPrefs.getUserHeadUrl(MomentsTopicCommentFragment.activityContext));
			commentItem.getAuthor().setNickname(AppPrefs.getUserNickname(MomentsTopicCommentFragment.activityContext));
		} catch (IOException e) {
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
		// The dialog opened in onPreExecute is dismissed first on both paths.
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(MomentsTopicCommentFragment.activityContext, errorCode,
					errorMessage);
		} else {
			MomentsTopicCommentFragment.onSendCommentSucceed(fragment, commentItem);
		}
	}

}
