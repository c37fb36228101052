package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SendMessageClickListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    SendMessageClickListener(SendMessageFragment paramSendMessageFragment) {
        this.fragment = paramSendMessageFragment;
    }

    /**
     * Asks the listener to dismiss; this is a no-op without a listener.
     */
    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onDismiss();
        }
    }

}
