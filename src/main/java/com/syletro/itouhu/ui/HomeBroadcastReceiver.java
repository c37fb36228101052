/*
 * Listens on the home screen for the broadcast announcing that the push alias has been set. If the
 * network is up, it then runs AliasSyncTask to bind that alias on the server.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syletro.itouhu.util.NetworkUtils;

final class HomeBroadcastReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    HomeBroadcastReceiver(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context, intent or action ends the call before any action is matched.
        if (context == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if ("com.syletro.itouhu.action.set.jpush.alias.done".equals(action)) {
            if (NetworkUtils.isNetworkConnected(activity.context)) {
                new AliasSyncTask(activity, activity.context, (byte) 0).execute();
            }
        }
        "com.syletro.itouhu.action.modify.topic".equals(action);
    }
}
