/*
 * Disables the pay button of the prepay screen when its countdown finishes, so payment can no
 * longer start from that button.
 */
package com.syletro.itouhu.ui.fragment;

final class PrepayCountdownListener implements com.syletro.itouhu.widget.countdownview.OnCountdownFinishListener {
    final LesseeOrderPrepayFragment fragment;

    PrepayCountdownListener(LesseeOrderPrepayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCountdownFinish() {
        fragment.payButton.setEnabled(false);
    }
}
