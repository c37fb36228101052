package com.syletro.itouhu.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SendMessageEditorActionListener implements TextView.OnEditorActionListener {

    final SendMessageFragment fragment;

    SendMessageEditorActionListener(SendMessageFragment paramSendMessageFragment) {
        this.fragment = paramSendMessageFragment;
    }

    /**
     * Only the IME send action submits and consumes the event. Other actions return false, so
     * default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView paramTextView, int actionId, KeyEvent paramKeyEvent) {
        boolean result = false;

        if (actionId == EditorInfo.IME_ACTION_SEND) {
            SendMessageFragment.submitMessage(fragment);
            result = true;
        }

        return result;
    }
}
