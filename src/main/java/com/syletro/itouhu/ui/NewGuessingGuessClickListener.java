/*
 * Opens the guess dialog for the current guessing once the user passes the activity's login check,
 * logging a StatService event first.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.ui.fragment.DialogGuessingGuessFragment;
import com.syletro.itouhu.util.AppPrefs;

final class NewGuessingGuessClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingGuessClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.checkLogin(activity.context)) {
            StatService.onEvent(activity.context, "start guessing", "start success", 1);
            // The dialog receives the stored user id plus the activity's guessingId and stockCode.
            // It is shown under the tag moments_guess_dialog_fragment.
            DialogGuessingGuessFragment.newInstance(AppPrefs.getUserId(activity.context), activity.guessingId, activity.stockCode).show(activity.getSupportFragmentManager(), "moments_guess_dialog_fragment");
        }
    }
}
