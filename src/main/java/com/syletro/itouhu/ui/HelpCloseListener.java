/*
 * Closes the help screen with RESULT_OK and no result data on each click of its view.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

final class HelpCloseListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpCloseListener(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
