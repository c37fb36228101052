/*
 * Click handler that passes 1 to its MainLesseeActivity's showFragment. What that value selects is
 * decided inside the activity.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class MainLesseeTabClickListener implements android.view.View.OnClickListener {
    final MainLesseeActivity activity;

    MainLesseeTabClickListener(MainLesseeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showFragment(1);
    }
}
