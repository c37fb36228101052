/*
 * A Runnable that CountdownView posts to itself; each run calls tick, which reposts it while time
 * remains.
 */
package com.syletro.itouhu.widget.countdownview;

/**
 * Updates the countdown once per second.
 */
final class CountdownTicker implements Runnable {
    final CountdownView countdownView;

    CountdownTicker(CountdownView view) {
        countdownView = view;
    }

    @Override
    public final void run() {
        countdownView.tick();
    }
}
