/*
 * Validates the reply box text and sends it as a reply. Empty text or text containing a keyword
 * from the state holder only shows a toast. Otherwise the text is sent, converted first when the
 * reply target is 2.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.UnsupportedEncodingException;

final class MomentsSendClickListener implements View.OnClickListener {
    final MomentsMainFragment fragment;

    MomentsSendClickListener(MomentsMainFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        String content = fragment.replyEditText.getText().toString();
        // Empty input stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showMessage(MomentsMainFragment.context, fragment.getString(R.string.toast_error_content_null));
            return;
        }
        try {
            // Spaces are removed before the keyword search, so a listed word split by spaces still
            // matches. A non-empty result is the word named in the toast.
            String word = MomentsMainFragment.application.getStateHolder().findKeywords(content.replaceAll(" ", ""));
            if (!TextUtils.isEmpty(word)) {
                ToastHelper.showMessage(MomentsMainFragment.context, fragment.getString(R.string.toast_error_content_has_sensitive_words, new Object[]{word}));
            } else if (fragment.replyTargetId == 2) {
                String emotionUriPath = NetworkUtils.convertEmotions(content);
                if (fragment.checkLoginAndNetwork(MomentsMainFragment.context)) {
                    fragment.sendReply(emotionUriPath);
                }
            } else {
                fragment.sendReply(content);
            }
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            ToastHelper.showMessage(MomentsMainFragment.context, fragment.getString(R.string.toast_error_content));
        }
    }
}
