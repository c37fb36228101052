package com.syletro.itouhu.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Every message ends the pending exit, whatever its what value, so a later back press asks again.
 */
final class HomeRefreshHandler extends Handler {

    final HomeActivity activity;

    HomeRefreshHandler(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.exitPending = false;
    }
}
