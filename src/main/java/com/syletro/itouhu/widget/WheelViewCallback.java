/*
 * Connects WheelScroller events to WheelView. Start and end set and clear scrollingPerformed
 * around the view's notifications. Each scroll step goes to doScroll, and a release settles any
 * remaining offset through smoothScrollBy.
 */
package com.syletro.itouhu.widget;

final class WheelViewCallback implements WheelScrollCallback {
    final WheelView wheelView;
    WheelViewCallback(WheelView wearyOptions) {
            this.wheelView = wearyOptions;
        }

        @Override
        public final void onScrollStart() {
            wheelView.scrollingPerformed = true;
            wheelView.notifyScrollingStarted();
        }

        @Override
        public final void onScrollBy(final int scrollValue) {
            wheelView.doScroll(scrollValue);

            // Clamps the offset to plus or minus the view height and stops the Scroller there,
            // e.g. with height 300 an offset of 340 becomes 300.
            int height = wheelView.getHeight();
            if (wheelView.scrollingOffset > height) {
                wheelView.scrollingOffset = height;
                wheelView.scroller.stopScroll();
            } else {
                if (wheelView.scrollingOffset < -height) {
                    wheelView.scrollingOffset = -height;
                    wheelView.scroller.stopScroll();
                }
            }
        }

        @Override
        public final void onScrollEnd() {
            if (wheelView.scrollingPerformed) {
                wheelView.notifyScrollingFinished();
                wheelView.scrollingPerformed = false;
            }
            // The offset is reset to 0 and the view redrawn even when no scrolling was performed.
            wheelView.scrollingOffset = 0;
            wheelView.invalidate();
        }

        @Override
        public final void onScrollRelease() {
            // Offsets of 1 pixel or less are not settled by an animation.
            if (Math.abs(wheelView.scrollingOffset) > 1) {
                wheelView.scroller.smoothScrollBy(wheelView.scrollingOffset);
                return;
            }
        }
}
