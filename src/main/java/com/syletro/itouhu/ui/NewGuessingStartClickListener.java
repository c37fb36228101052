/*
 * Starts a StockQueryTask for the current guessing with the stored user id. It runs only for a
 * logged-in user, and only when no earlier task is still pending or running.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.util.AppPrefs;

final class NewGuessingStartClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingStartClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.checkLogin(activity.context) && (activity.payTask == null || android.os.AsyncTask.Status.FINISHED == activity.payTask.getStatus())) {
            // The new task is kept in payTask, so the status check on the next click stops a
            // second task from starting while this one is unfinished.
            activity.payTask = new StockQueryTask(activity, AppPrefs.getUserId(activity.context), activity.guessingId, (byte) 0).execute(new String[0]);
        }
    }
}
