/*
 * Submits the message when the keyboard's send action fires.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SendMessageEditorActionListener implements TextView.OnEditorActionListener {

    final SendMessageFragment fragment;

    SendMessageEditorActionListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;

        if (actionId == EditorInfo.IME_ACTION_SEND) {
            SendMessageFragment.submitMessage(fragment);
            result = true;
        }

        // Only the send action is consumed; any other action returns false and gets the editor's
        // default handling.
        return result;
    }
}
