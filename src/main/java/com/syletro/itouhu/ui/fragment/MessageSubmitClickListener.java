/*
 * Checks the reply box text and sends it as a reply through the fragment. Empty text, text
 * containing a sensitive keyword, or an encoding failure each end with a toast. Otherwise the text
 * is sent only if the login and network check passes.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

import java.io.UnsupportedEncodingException;

final class MessageSubmitClickListener implements View.OnClickListener {

	final LiveRoomInteractionFragment fragment;

	@Override
	public final void onClick(View view) {
		String text = fragment.sendReplyEditText.getText().toString();
		String tag = LiveRoomInteractionFragment.logTag;
		if (TextUtils.isEmpty(text))
			ToastHelper.showMessage(LiveRoomInteractionFragment.activityContext, fragment.getString(R.string.toast_error_content_null));
		else
			try {
				// Spaces are stripped before matching, so a keyword split by spaces is still
				// caught. The matched keyword is named in the toast.
				String dirty = LiveRoomInteractionFragment.app.getStateHolder().findKeywords(text.replaceAll(" ", ""));
				if (!TextUtils.isEmpty(dirty)) {
					ToastHelper.showMessage(LiveRoomInteractionFragment.activityContext, fragment.getString(R.string.toast_error_content_has_sensitive_words, dirty));
				} else {
					if (fragment.checkLoginAndNetwork(LiveRoomInteractionFragment.activityContext))
						fragment.sendReply(text);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ToastHelper.showMessage(LiveRoomInteractionFragment.activityContext, fragment.getString(R.string.toast_error_content));
			}
	}

	MessageSubmitClickListener(LiveRoomInteractionFragment owner) {
		fragment = owner;
	}
}
