/*
 * Turns a fling into wheel motion for WheelScroller. It starts the shared Scroller fling from
 * offset 0 with the negated Y velocity, then posts a fling message so ScrollHandler steps the
 * motion. onScroll only returns true, because WheelScroller handles drags itself.
 */
package com.syletro.itouhu.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelScroller owner;
    FlingGestureListener(WheelScroller scroller) {
            this.owner = scroller;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            owner.scrollOffset = 0;
            owner.scroller.fling(0, owner.scrollOffset, 0, (int) (-velocityY), 0, 0, -2147483647, 2147483647);//给滚轮设置一个Y轴的位移。他开始滚动了。
            owner.sendScrollMessage(0);
            return true;
        }
}
