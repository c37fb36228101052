/*
 * Click handler that asks the send-message fragment's listener to dismiss, and does nothing if no
 * listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SendMessageClickListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    SendMessageClickListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onDismiss();
        }
    }

}
