/*
 * Opens the liver's homepage from the live room, passing the room's liverId as liver_id, but only
 * while the network is connected.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

final class LiveRoomUserClickListener
        implements View.OnClickListener {

    final LiveRoomActivity activity;

    LiveRoomUserClickListener(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.context)) {
            Intent intent = new Intent(activity, UserHomepageActivity.class);
            intent.putExtra("liver_id", activity.liverId);
            activity.startActivity(intent);
        } else {
            // Without a connection nothing opens, and the user gets the network-unreachable toast
            // instead.
            ToastHelper.showMessage(activity.context,
                    activity.getString(R.string.toast_error_network_unreachable));
        }
    }
}
