package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Created without a Looper, so it binds to the looper of the thread that creates it.
 */
final class OrderListHandler extends Handler {
    final LessorOrderListFragment fragment;

    OrderListHandler(LessorOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 0 is handled, and arg1 goes to the rent-days selection; other messages are
        // ignored.
        if (msg.what == 0) {
            LessorOrderListFragment.onRentDaysSelected(fragment, msg.arg1);
        }
    }
}
