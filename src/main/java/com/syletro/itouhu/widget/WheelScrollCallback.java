package com.syletro.itouhu.widget;

/**
 * Scrolling listener interface.
 */
public interface WheelScrollCallback {
    /**
     * Scrolling start
     */
    void onScrollStart();

    /**
     * Scrolling
     * @param distance the distance to be scrolled
     */
    void onScrollBy(int distance);

    /**
     * Scrolling end
     */
    void onScrollEnd();

    /**
     * Called when the finger lifts without a fling, and when a fling animation finishes.
     */
    void onScrollRelease();
}
