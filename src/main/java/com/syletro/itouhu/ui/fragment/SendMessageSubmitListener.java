package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SendMessageSubmitListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    SendMessageSubmitListener(SendMessageFragment paramSendMessageFragment) {
        this.fragment = paramSendMessageFragment;
    }

    /**
     * Uses the same submit path as the IME send action.
     */
    @Override
    public void onClick(View paramView) {
        SendMessageFragment.submitMessage(fragment);
    }

}
