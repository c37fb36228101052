package com.syletro.itouhu.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Every message refreshes the home page, whatever its what value.
 */
final class HomeRefreshHandler extends Handler {

    final HomeActivity activity;

    HomeRefreshHandler(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.refreshHomePage();
    }
}
