/*
 * Shows or hides the live room's reminder box in response to three groups of broadcasts. A new VIP
 * question or a login or logout can show the box only when the liver id stored in AppPrefs equals
 * the room's liverId. The handled-done broadcast hides the box unconditionally.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;

import java.util.List;

final class LiveRoomBroadcastReceiver extends BroadcastReceiver {

    final LiveRoomActivity activity;

    LiveRoomBroadcastReceiver(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context, intent or action ends the call early.
        if (context == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        if ("com.syletro.itouhu.action.receive.vip.question".equals(action)) {
            if (AppPrefs.getLiverId(activity.context) == activity.liverId) {
                activity.remindMessageBox.setVisibility(View.VISIBLE);
            }
        } else if ("com.syletro.itouhu.action.update.user.login".equals(action)
                || "com.syletro.itouhu.action.update.user.logout".equals(action)) {

            // On login or logout the box follows the stored viewpoints: it is shown when
            // ViewpointDao returns at least one for this liver, and hidden when the list is null
            // or empty.
            final int liverId = AppPrefs.getLiverId(activity.context);

            if (AppPrefs.getLiverId(activity.context) == activity.liverId) {
                List<LiveViewpointItem> mLiveViewpointList = new ViewpointDao(activity.context).getViewpointListByLiverId(liverId);

                if (mLiveViewpointList != null && mLiveViewpointList.size() > 0) {
                    activity.remindMessageBox.setVisibility(View.VISIBLE);
                } else {
                    activity.remindMessageBox.setVisibility(View.GONE);
                }
            }
        } else if ("com.syletro.itouhu.action.vip.question.handle.done".equals(action)) {
            activity.remindMessageBox.setVisibility(View.GONE);
        }
    }
}
