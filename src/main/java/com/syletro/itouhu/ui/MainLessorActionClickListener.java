/*
 * Click handler that shows fragment 4 in its MainLessorActivity, but only after checkLogin on the
 * activity's context passes.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class MainLessorActionClickListener implements android.view.View.OnClickListener {
    final MainLessorActivity activity;

    MainLessorActionClickListener(MainLessorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When checkLogin returns false, no fragment is shown.
        if (activity.checkLogin(activity.context)) {
            activity.showFragment(4);
        }
    }
}
