package com.syletro.itouhu.widget.countdownview;

public interface CountdownListener {

    /**
     * Called once when the countdown reaches zero.
     */
    void onFinish();
}
