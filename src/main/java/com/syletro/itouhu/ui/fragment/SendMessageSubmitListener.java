/*
 * Submit button handler that calls the fragment's static submitMessage, the same path the keyboard
 * send action takes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SendMessageSubmitListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    SendMessageSubmitListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SendMessageFragment.submitMessage(fragment);
    }

}
