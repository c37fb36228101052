/*
 * Handles the pager's auto-scroll messages on the handler's thread. A scroll message advances the
 * page unless the user is dragging, and both message kinds re-post the shared runnable after one
 * interval, which keeps the tick chain going.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import android.content.Context;
import android.os.Message;

final class ScrollHandler extends ContextHandler {

    final CycleViewPager pager;

    ScrollHandler(CycleViewPager pager, Context context) {
        super(context);
        this.pager = pager;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        // With an empty views list neither branch runs, nothing is re-posted, and the chain stops.
        if ((message.what == pager.MSG_SCROLL) && (pager.views.size() != 0)) {
            if (pager.userScrolling) {
                // 用户滚动中
            } else {
                int total = pager.views.size() + 1;
                // The next page wraps by views.size(): with 5 views and currentPosition 4, next is
                // 0.
                int next = (pager.currentPosition + 1) % pager.views.size();
                pager.viewPager.setCurrentItem(next, true);

                if (next == total) {
                    pager.viewPager.setCurrentItem(1, false);
                }
            }
            pager.lastScrollTime = System.currentTimeMillis();
            pager.handler.removeCallbacks(pager.autoScrollTask);
            pager.handler.postDelayed(pager.autoScrollTask, pager.interval);
        } else if (message.what == pager.MSG_RESET_DELAY && pager.views.size() != 0) {
            pager.handler.removeCallbacks(pager.autoScrollTask);
            pager.handler.postDelayed(pager.autoScrollTask, pager.interval);
        }
    }
}
