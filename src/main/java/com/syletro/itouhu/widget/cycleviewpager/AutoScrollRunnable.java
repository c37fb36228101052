/*
 * Runs one auto-scroll tick for a CycleViewPager, posting to its handler either a scroll message
 * or a message that only re-arms the delay.
 */
package com.syletro.itouhu.widget.cycleviewpager;

final class AutoScrollRunnable implements Runnable {

    final CycleViewPager pager;

    AutoScrollRunnable(CycleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        if ((pager.getActivity() == null) || (pager.getActivity().isFinishing())) {
            return;
        }

        if (!pager.autoScrolling) {
            return;
        }

        // With the default 5000 ms interval, a scroll is sent once more than 4500 ms have passed
        // since lastScrollTime.
        if (System.currentTimeMillis() - pager.lastScrollTime > pager.interval - 500) {
            pager.handler.sendEmptyMessage(pager.MSG_SCROLL);
        } else {
            pager.handler.sendEmptyMessage(pager.MSG_RESET_DELAY);
        }
    }
}
