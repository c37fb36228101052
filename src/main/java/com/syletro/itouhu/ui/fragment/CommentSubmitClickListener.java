/*
 * Checks the text in the fragment's interaction box and sends it through the fragment when it
 * passes. Empty text, text containing a sensitive keyword, or an encoding failure each end with a
 * toast, and nothing is sent.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

import java.io.UnsupportedEncodingException;

final class CommentSubmitClickListener implements View.OnClickListener {

	final LiveRoomInteractionFragment fragment;

	@Override
	public final void onClick(View v) {
        String text = fragment.sendInteractionEditText.getText().toString();
        String tag = LiveRoomInteractionFragment.logTag;
        if (TextUtils.isEmpty(text))
            ToastHelper.showMessage(LiveRoomInteractionFragment.activityContext, fragment.getString(R.string.toast_error_content_null));
        else {
            try {
                // Spaces are removed before the keyword search, so a word split by spaces is still
                // found. A non-empty result is the matched keyword, which is shown in the toast.
                String dirty = LiveRoomInteractionFragment.app.getStateHolder().findKeywords(text.replaceAll(" ", ""));
                if (!TextUtils.isEmpty(dirty)) {
                    ToastHelper.showMessage(LiveRoomInteractionFragment.activityContext, fragment.getString(R.string.toast_error_content_has_sensitive_words, dirty));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ToastHelper.showMessage(LiveRoomInteractionFragment.activityContext, fragment.getString(R.string.toast_error_content));
                return;
            }
            // The text is stored before the login and network check, so it stays on the fragment
            // even when that check fails.
            fragment.pendingText = text;
            if (fragment.checkLoginAndNetwork(LiveRoomInteractionFragment.activityContext)) {
                fragment.sendInteraction(fragment.pendingText);
            }
        }
	}

	CommentSubmitClickListener(LiveRoomInteractionFragment owner) {
		fragment = owner;
	}
}
