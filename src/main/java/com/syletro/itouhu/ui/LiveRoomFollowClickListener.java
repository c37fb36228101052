/*
 * Once checkLogin has passed, toggles following of the room's liver: a followStatus of 0 requests
 * 1, and any other value requests 0.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class LiveRoomFollowClickListener
        implements View.OnClickListener {

    final LiveRoomActivity activity;

    LiveRoomFollowClickListener(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing unless checkLogin passes.
        if (activity.checkLogin(activity.context)) {
            // Any non-zero status, not only 1, counts as followed.
            if (activity.followStatus == 0) {
                activity.changeFollowStatus(1);
            } else {
                activity.changeFollowStatus(0);
            }
        }
    }
}
