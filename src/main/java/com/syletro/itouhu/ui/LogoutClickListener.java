/*
 * Click handler for logout in settings. It resets the stored login state in preferences, clears
 * the push alias and refreshes the settings view. It then announces the logout with a local
 * broadcast and a toast, and finally starts LogoutCacheClearTask to delete cached data.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

final class LogoutClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Preferences are reset before refreshUserView runs, so the refreshed view reads the
        // logged-out values.
        AppPrefs.clearAll(this.activity.context);
        JPushInterface.setAlias(this.activity.context, "", new LogoutAliasCallback(this));
        AppPrefs.setJpushAlias(this.activity.context, "");
        AppPrefs.setLiverId(this.activity.context, -1);
        SettingsActivity.clearUserId(this.activity);
        AppPrefs.resetPayPasswdMaxTry(this.activity.context);
        AppPrefs.setLiverFollowCount(this.activity.context, 0);
        AppPrefs.setLiverSubscribeCount(this.activity.context, 0);
        this.activity.refreshUserView();
        Intent intent = new Intent("com.syletro.itouhu.action.update.user.logout");
        LocalBroadcastManager.getInstance(this.activity.context).sendBroadcast(intent);
        ToastHelper.showMessage(this.activity.context, this.activity.getString(R.string.toast_logout_success));
        // clear the local caches unless a clearing task is still running
        if ((this.activity.loadTask == null) || (AsyncTask.Status.FINISHED == this.activity.loadTask.getStatus())) {
            // execute returns the same task, which is kept in loadTask so the guard above can
            // check it on the next click.
            this.activity.loadTask = new LogoutCacheClearTask(this.activity, this.activity.userId, (byte) 0).execute(new String[0]);
        }
    }

}
