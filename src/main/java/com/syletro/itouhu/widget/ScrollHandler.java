/*
 * Steps WheelScroller's animation by one frame per message. It advances the Scroller, passes the
 * change since the last frame to the callback and reposts itself until the Scroller finishes. When
 * the motion has finished, a message with what 0 leads to onTouchRelease, which may start a
 * settling scroll; what 1 ends scrolling.
 */
package com.syletro.itouhu.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final WheelScroller owner;
    ScrollHandler(WheelScroller scroller) {
            this.owner = scroller;
        }

        @Override
		public final void handleMessage(final Message message) {
            owner.scroller.computeScrollOffset();
            int currY = owner.scroller.getCurrY();
            // delta is the previous Y minus the current Y, e.g. moving from 100 to 130 gives -30,
            // so the callback receives the opposite of the Scroller's travel.
            int delta = owner.scrollOffset - currY;
            owner.scrollOffset = currY;
            if (delta != 0) {
                owner.callback.onScrollBy(delta);
            }

            // abs(...) <= 0 holds only when the current Y is exactly the final Y, which then
            // forces the Scroller to finish.
            if (Math.abs(currY - owner.scroller.getFinalY()) <= 0) {
                currY = owner.scroller.getFinalY();
                owner.scroller.forceFinished(true);
            }

            if (!owner.scroller.isFinished()) {
                //如果还没有滚动到终点，继续发送消息，造成滚动
                owner.handler.sendEmptyMessage(message.what);
            } else if (message.what == 0) {//如果已经停下来了
                owner.onTouchRelease();//那么回调该方法
            } else {
                owner.endScrolling();//如果这时真的已经停下来了，那么回调该方法
            }
        }
}
