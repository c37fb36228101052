package com.syletro.itouhu.widget.countdownview;

public interface OnCountdownFinishListener {

    /**
     * Called once when the countdown reaches zero.
     */
    void onCountdownFinish();
}
