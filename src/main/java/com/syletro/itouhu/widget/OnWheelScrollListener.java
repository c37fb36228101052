package com.syletro.itouhu.widget;

/**
 * Wheel scrolling listener interface. Both callbacks do nothing unless overridden.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    default void onScrollingStarted(WheelView wheel) {
    }

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    default void onScrollingFinished(WheelView wheel) {
    }
}
