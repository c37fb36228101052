/*
 * When the countdown widget finishes, disables both the password input button and the send button
 * on the order status fragment, so neither can be used after time runs out.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.countdownview.CountdownListener;

final class CountdownFinishListener implements CountdownListener {
    final LessorOrderStatusFragment fragment;

    CountdownFinishListener(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onFinish() {
        this.fragment.inputPasswdBtn.setEnabled(false);
        this.fragment.sendPasswdBtn.setEnabled(false);
    }
}
