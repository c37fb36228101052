/*
 * Checks the typed comment when submit is clicked. It sends the comment only if the text is
 * non-empty, has no sensitive words, and the user is logged in with the network available.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

import java.io.UnsupportedEncodingException;

final class CommentSubmitClickListener2 implements View.OnClickListener {

	final MomentsTopicCommentFragment fragment;
	
	CommentSubmitClickListener2(MomentsTopicCommentFragment momentsTopicCommentFragment) {
		fragment = momentsTopicCommentFragment;
	}

	@Override
	public final void onClick(View v) {
		String content = fragment.commentInput.getText().toString();
		
		if (TextUtils.isEmpty(content)) {
			ToastHelper.showMessage(MomentsTopicCommentFragment.activityContext, fragment
					.getString(R.string.toast_error_content_null));
		} else {
			try {
				// 去掉空格后检查敏感词
				String words = MomentsTopicCommentFragment.app.getStateHolder()
						.findKeywords(content.replaceAll(" ", ""));
				if (!TextUtils.isEmpty(words)) {
					ToastHelper.showMessage(
							MomentsTopicCommentFragment.activityContext,
							fragment.getString(
									R.string.toast_error_content_has_sensitive_words, words));
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ToastHelper
						.showMessage(MomentsTopicCommentFragment.activityContext,
								fragment.getString(R.string.toast_error_content));
				return;
			}
			// The text is kept in replyTo before the login and network check, so it is stored even
			// when sending is then refused.
			fragment.replyTo = content;
			if (fragment.checkLoginAndNetwork(MomentsTopicCommentFragment.activityContext)) {
				MomentsTopicCommentFragment.sendComment(fragment, fragment.replyTo);
			}
		}
		
	}

}
