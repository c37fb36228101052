/*
 * Click handler that passes each click straight to NewGuessingDetailActivity.finishWithResult,
 * with no checks and no use of the view.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class NewGuessingRefreshClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingRefreshClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishWithResult();
    }
}
