/*
 * Lets the soft keyboard's send key submit the guessing through the fragment's static
 * sendGuessing, the same path the action button uses.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class GuessingEditorActionListener implements TextView.OnEditorActionListener {

    final MomentsNewSendGuessingFragment fragment;

    GuessingEditorActionListener(MomentsNewSendGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND: {
                MomentsNewSendGuessingFragment.sendGuessing(fragment);
                // Returning true consumes the send action; every other action returns false, so
                // the editor handles it as usual.
                return true;
            }
            default:
                break;
        }
        return false;
    }
}
