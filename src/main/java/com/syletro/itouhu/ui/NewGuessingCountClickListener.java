/*
 * Click handler that reads the guess count from the activity's guessingInfo and, when it is above
 * zero, passes it to NewGuessingDetailActivity.loadGuessCount.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class NewGuessingCountClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingCountClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A count of zero or less makes the click do nothing.
        if (activity.guessingInfo.getGuessCount() > 0) {
            NewGuessingDetailActivity.loadGuessCount(activity, activity.guessingInfo.getGuessCount());
        }
    }
}
