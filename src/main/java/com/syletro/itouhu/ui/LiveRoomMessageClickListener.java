/*
 * Opens the liver message screen, passing as liver_id the id stored in AppPrefs rather than the
 * room's own liverId field.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.util.AppPrefs;

final class LiveRoomMessageClickListener implements View.OnClickListener {

    final LiveRoomActivity activity;

    LiveRoomMessageClickListener(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent topicIntent = new Intent();
        // The activity itself serves as the Intent's context through setClass.
        topicIntent.setClass(activity, LiverMessageActivity.class);
        topicIntent.putExtra("liver_id", AppPrefs.getLiverId(activity.context));
        activity.startActivity(topicIntent);

    }
}
