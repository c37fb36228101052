/*
 * Forwards each click on its view to the live room's handleBack and does no other work.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class LiveRoomRefreshListener
        implements View.OnClickListener {

    final LiveRoomActivity activity;

    LiveRoomRefreshListener(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleBack();
    }
}
