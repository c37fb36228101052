/*
 * Click handler that toggles the notification preference. It flips the stored flag, swaps the
 * switch icon to match and logs the change through StatService.
 */
package com.syletro.itouhu.ui;

import android.app.NotificationManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;

final class NotificationSwitchClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    NotificationSwitchClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored flag, not the icon, decides the direction. Turning notifications off also
        // cancels any shown notification with id 100; turning them on leaves existing
        // notifications as they are.
        if (AppPrefs.isNotificationEnabled(this.activity.context)) {
            AppPrefs.setNotificationEnabled(this.activity.context, false);
            this.activity.notificationSwitch.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_switch_off));
            ((NotificationManager) this.activity.getSystemService("notification")).cancel(100);
            StatService.onEvent(this.activity.context, "notification switch", "show off notification", 1);
        } else {
            AppPrefs.setNotificationEnabled(this.activity.context, true);
            this.activity.notificationSwitch.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_switch_on));
            StatService.onEvent(this.activity.context, "notification switch", "show on notification", 1);
        }
    }
}
