package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.util.AppPrefs;

/**
 * Task used to clear the locally stored user data.
 */
final class ClearUserInfoTask extends AsyncTask<Object, Integer, Boolean> {
    /**
     * The deletes run on a worker thread. onPostExecute only tells the listener that the data
     * is cleared.
     */
    final UserProfileFragment fragment;
    private int userId;

    ClearUserInfoTask(UserProfileFragment userProfileFragment, int userId) {
        this.fragment = userProfileFragment;
        this.userId = userId;
    }

    @Override protected void onPreExecute() {

    }

    @Override protected Boolean doInBackground(Object... params) {
        //clean user local info
        fragment.userData.deleteUser(this.userId);
        // The user is read again after the delete, and the result is not used. The task returns
        // true whatever it finds.
        fragment.userData.queryUser(this.userId, true);
        OrderDao orderDBManager = new OrderDao(fragment.context);
        // The null id is cast to String to pick that deleteOrder overload.
        orderDBManager.deleteOrder((String) null);
        // Preferences are reset last: the phone becomes empty and the user id -1, which the
        // existing comment marks as not logged in.
        AppPrefs.setUserPhone(fragment.context, "");
        AppPrefs.setUserId(fragment.context, -1);//未登录
        // Always returns true; no step here reports a failure.
        return true;
    }

    @Override protected void onPostExecute(Boolean success) {
        // The callback is skipped when listener is null.
        if (null != fragment.listener) {
            fragment.listener.onUserInfoCleared();
        }
    }
}
