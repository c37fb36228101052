/*
 * Polls a CustomScrollView's vertical scroll position. While the position differs from
 * lastScrollY, it records the new value and checks again 20 ms later; once the position is
 * unchanged, polling stops.
 */
package com.syletro.itouhu.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollCheckHandler extends Handler {
    final CustomScrollView scrollView;
	ScrollCheckHandler(CustomScrollView sv) {
		scrollView = sv;
    }
    @Override
	public final void handleMessage(Message message) {
        int i = scrollView.getScrollY();
        if(scrollView.lastScrollY != i) {
            scrollView.lastScrollY = i;
            scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(), 20L);
        }
    }
}
