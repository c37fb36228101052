/*
 * Acts as back on the lessor order status screen.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

final class LessorStatusClickListener implements View.OnClickListener {

    final LessorOrderStatusActivity activity;

    LessorStatusClickListener(LessorOrderStatusActivity lessorOrderStatusActivity) {
        activity = lessorOrderStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        // From fragment 3 it returns to fragment 1 and keeps the screen open; from any other
        // fragment it finishes with RESULT_OK.
        if (activity.currentFragment == 3) {
            activity.showFragment(1);
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
