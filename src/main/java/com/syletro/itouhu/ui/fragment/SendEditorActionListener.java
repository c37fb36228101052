/*
 * Sends the typed input when the keyboard's send action fires, using the same sendInput path as
 * the send button.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SendEditorActionListener implements TextView.OnEditorActionListener {

    final LiveRoomViewpointFragment fragment;

    SendEditorActionListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            LiveRoomViewpointFragment.sendInput(fragment);
            // Returning true consumes the send action; any other action returns false so default
            // handling still applies.
            return true;
        }
        return false;
    }

}
