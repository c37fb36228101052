/*
 * Turns messages on the home screen's handler into user-data fetches: what 0 calls
 * fetchUserData(true), what 1 calls fetchUserData(false), and any other value is ignored.
 */
package com.syletro.itouhu.ui;

import android.os.Handler;
import android.os.Message;

final class HomeKeywordHandler extends Handler {

    final HomeActivity activity;

    HomeKeywordHandler(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.fetchUserData(true);
                break;
            case 1:
                activity.fetchUserData(false);
                break;
            default:
                break;
        }
    }
}
