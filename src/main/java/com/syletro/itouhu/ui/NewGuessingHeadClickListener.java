package com.syletro.itouhu.ui;

import android.view.View;

/**
 * Opens the homepage of the guessing's author when the head image is tapped.
 */
final class NewGuessingHeadClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingHeadClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NewGuessingDetailActivity.openUserHomepage(activity, activity.guessingInfo.getLiverId());
    }
}
