/*
 * Click handler that forwards each click to MainLessorActivity.handleBack. It does no other work
 * and ignores the clicked view.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class MainLessorRefreshClickListener implements android.view.View.OnClickListener {
    final MainLessorActivity activity;

    MainLessorRefreshClickListener(MainLessorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleBack();
    }
}
