/*
 * Drives vertical wheel scrolling from touches and animations and reports it through a
 * WheelScrollCallback. handleTouchEvent passes drags to the callback directly. Flings go through
 * FlingGestureListener, and both flings and smoothScrollBy run the shared Scroller, which
 * ScrollHandler messages step. scrollOffset holds the Scroller's last Y, so each step reports only
 * the difference. beginScrolling and endScrolling make sure onScrollStart and onScrollEnd fire
 * once per scrolling session.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public final class WheelScroller {
    Scroller scroller;//控制滚轮滚动
    private GestureDetector gestureDetector;//用来探测滚动事件
    private GestureDetector.SimpleOnGestureListener gestureListener;//探测到滚动事件之后，回调该监听器
    Handler handler;//当滚轮从滚动状态停下来时，handler可以执行一些相关的回调工作
    WheelScrollCallback callback;//当滚轮开始、滚动、结束、停下等事件发生时，进行一些和这些事件相关的回调。回调者对这些回调事件作出响应即可。

    private float lastTouchY;//最后一次触摸事件的Y位置
    private boolean scrolling;//是否在滚动中，如果是，滚动停下来时，做一些相关的回调处理

    /**
     * Shared with ScrollHandler and FlingGestureListener; each animation resets it to 0 because
     * the Scroller starts at Y 0.
     */
    int scrollOffset;
    /**
     * Message codes read by ScrollHandler: 0 calls onTouchRelease when the motion stops, and 1
     * ends scrolling.
     */
    private final int flingMessage = 0;
    private final int stopMessage = 1;
    private Context context;
    public WheelScroller(Context context, WheelScrollCallback callback) {

        handler = new ScrollHandler(this);
        gestureListener = new FlingGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.callback = callback;//传入的回调应该在滚轮滚动时进行响应的滚轮移动的处理

        this.context = context;
    }

    public final void smoothScrollBy(final int scrollValue) {
        scroller.forceFinished(true);
        scrollOffset = 0;
        // Because the Scroller starts at 0 and scrollOffset is reset, the deltas sum to minus the
        // distance; e.g. 30 yields deltas totalling -30.
        scroller.startScroll(0, 0, 0, scrollValue, 400);//400毫秒以后，滚轮会从0的位置滚动到scrollValue处
        sendScrollMessage(flingMessage);
        beginScrolling();
    }

    public final void stopScroll() {
        scroller.forceFinished(true);
    }

    public final boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch stops any fling or settling motion and drops queued step messages,
                // so the wheel follows the finger.
                scroller.forceFinished(true);
                cancelPendingMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is the movement since the last reported event, e.g. 200 to 212 gives
                // 12. lastTouchY updates only when at least a whole pixel has moved, so smaller
                // moves accumulate.
                final int offset = (int) (event.getY() - lastTouchY);
                if (offset != 0) {
                    beginScrolling();
                    callback.onScrollBy(offset);
                    lastTouchY = event.getY();
                }
            default:
                break;
        }

        // If the gesture detector did not handle the release as a fling, the release settles the
        // wheel; a fling instead continues through FlingGestureListener.
        if ((!gestureDetector.onTouchEvent(event)) && (event.getAction() == MotionEvent.ACTION_UP)) {
            onTouchRelease();
        }

        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Cancelling first keeps only one chain of step messages running at a time.
     */
    final void sendScrollMessage(final int what) {
        cancelPendingMessages();
        handler.sendEmptyMessage(what);
    }

    private void cancelPendingMessages() {
        handler.removeMessages(stopMessage);
        handler.removeMessages(flingMessage);
    }

    /**
     * The callback may start a settling smoothScrollBy. The stop message sent afterwards replaces
     * that call's fling message, so when the motion finishes, scrolling ends instead of releasing
     * again.
     */
    final void onTouchRelease() {
        callback.onScrollRelease();
        sendScrollMessage(stopMessage);
    }

    private void beginScrolling() {
        if (!scrolling) {
            scrolling = true;
            callback.onScrollStart();
        }
    }

    /**
     * The scrolling flag ensures onScrollEnd fires once for each onScrollStart.
     */
    final void endScrolling() {
        if (scrolling) {
            callback.onScrollEnd();
            scrolling = false;
        }
    }
}
