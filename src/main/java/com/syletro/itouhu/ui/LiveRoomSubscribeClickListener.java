/*
 * Once checkLogin passes, opens the subscribe screen for the room's liver, passing the liver's id,
 * nickname and current follow status in a bundle. Nothing starts when checkLogin fails.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class LiveRoomSubscribeClickListener
        implements View.OnClickListener {

    final LiveRoomActivity activity;

    LiveRoomSubscribeClickListener(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        // Runs only when checkLogin passes.
        if (activity.checkLogin(activity.context)) {

            Bundle bundle = new Bundle();
            bundle.putInt("liver_id", activity.liverId);
            bundle.putString("liver_nickname", activity.liverNickname);
            bundle.putInt("liver_follow_status", activity.followStatus);
            Intent intent = new Intent(activity.context, SubscribeLiverActivity.class);
            intent.putExtras(bundle);
            // The screen's result comes back to the live room under request code 125.
            activity.startActivityForResult(intent, 125);
        }
    }
}
