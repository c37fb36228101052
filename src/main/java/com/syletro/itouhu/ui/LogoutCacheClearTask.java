/*
 * Background task started at logout that deletes the locally stored order, user and viewpoint
 * records through their DAOs and cancels the notification with id 100. Its UI-thread callbacks are
 * empty, so nothing on screen changes when it completes.
 */
package com.syletro.itouhu.ui;

import android.app.NotificationManager;
import android.os.AsyncTask;

import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.data.ViewpointDao;

final class LogoutCacheClearTask extends AsyncTask {

    final SettingsActivity activity;
    private int cacheType;

    private LogoutCacheClearTask(SettingsActivity activity, int cacheType) {
        super();
        this.activity = activity;
        this.cacheType = cacheType;
        String tag = SettingsActivity.className;
    }

    LogoutCacheClearTask(SettingsActivity activity, int cacheType, byte unused) {
        this(activity, cacheType);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The deletions run on a worker thread in this order; null and -1 are passed unchanged to
        // each DAO's delete method.
        new OrderDao(activity.context).deleteOrder(null);
        new UserDao(activity.context).deleteUser(-1);
        new ViewpointDao(activity.context).deleteViewpoint(-1);
        ((NotificationManager) activity.getSystemService("notification")).cancel(100);
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
    }

    @Override
    protected final void onPreExecute() {
    }
}
