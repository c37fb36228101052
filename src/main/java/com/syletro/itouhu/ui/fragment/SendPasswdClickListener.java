package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Asks the lessor to confirm the software account and password before they are sent.
 */
final class SendPasswdClickListener implements View.OnClickListener {
    final LessorOrderStatusFragment fragment;

    SendPasswdClickListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        LessorOrderStatusFragment.showSendPasswdDialog(this.fragment);
    }
}
