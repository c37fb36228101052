/*
 * Turns taps on the app's notifications into screens. The intent action picks the target: the
 * ongoing-order screen or the new-version settings screen. If the package is reported as running,
 * that activity opens directly. Otherwise the app starts through its launcher intent. Every start
 * adds FLAG_ACTIVITY_NEW_TASK, because a receiver's context has no activity task of its own.
 */
package com.syletro.itouhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.ui.OngoingOrderActivity;
import com.syletro.itouhu.ui.SettingsActivity;

public class HandleNotificationReceiver extends BroadcastReceiver {

    private static final String logTag = HandleNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents or actions are dropped, and any other action matches no case, so nothing is
        // done.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case "com.syletro.itouhu.action.handle.ongoing.notification":
                // NetworkUtils.isAppRunning decides the path, and only the running path opens
                // OngoingOrderActivity directly.
                if (NetworkUtils.isAppRunning(context, "com.syletro.itouhu")) {
                    Intent ongoingIntent = new Intent(context, OngoingOrderActivity.class);
                    ongoingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(ongoingIntent);
                } else {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.syletro.itouhu");
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(launchIntent);
                }
                break;
            case "com.syletro.itouhu.action.handle.new.version.notification":
                if (NetworkUtils.isAppRunning(context, "com.syletro.itouhu")) {
                    Intent newVrIntent = new Intent(context, SettingsActivity.class);
                    // 99 makes SettingsActivity run the update check when it opens
                    newVrIntent.putExtra("check_update", 99);
                    newVrIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(newVrIntent);
                } else {
                    // The cold-start path opens the app's entry activity without the check_update
                    // extra, so only the running-app path carries it.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.syletro.itouhu");
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(launchIntent);
                }
                break;
        }
    }
}
