/*
 * Click handler that sets result -1 (RESULT_OK) on its MainLesseeActivity and then finishes it, so
 * the caller receives that result.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class MainLesseeCloseClickListener implements android.view.View.OnClickListener {
    final MainLesseeActivity activity;

    MainLesseeCloseClickListener(MainLesseeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(-1);
        activity.finish();
    }
}
