/*
 * Validates the reply typed in the dialog and passes it to the host. Empty text is rejected with a
 * toast, and so is text that contains a keyword found by the app's state holder. Otherwise the
 * listener gets the liver id, target comment id, text and position, and the dialog closes.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

import java.io.UnsupportedEncodingException;

final class LiverReplySubmitListener implements View.OnClickListener {
    final DialogLiverReplayFragment fragment;

    LiverReplySubmitListener(DialogLiverReplayFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        fragment.commentText = fragment.answerEdit.getText().toString();
        if (TextUtils.isEmpty(fragment.commentText)) {
            ToastHelper.showMessage(fragment.activity, fragment.getString(R.string.toast_error_content_null));
        } else {
            try {
                // Check content for sensitive words
                String badWord = DialogLiverReplayFragment.app.getStateHolder().findKeywords(fragment.commentText.replaceAll(" ", "")); // ignore spaces when checking
                if (!TextUtils.isEmpty(badWord)) {
                    ToastHelper.showMessage(fragment.activity, fragment.getString(R.string.toast_error_content_has_sensitive_words, badWord));
                } else {
                    if (fragment.listener != null) {
                        fragment.listener.onReplySubmitted(fragment.liverId, fragment.targetCommentId, fragment.commentText, fragment.position);
                        fragment.dismiss();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ToastHelper.showMessage(fragment.activity, fragment.getString(R.string.toast_error_content));
            }
        }
    }
}
