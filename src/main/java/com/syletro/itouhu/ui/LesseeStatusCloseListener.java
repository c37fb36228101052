/*
 * On every click, whatever fragment is showing, finishes the lessee order status screen with
 * RESULT_OK and no data.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

final class LesseeStatusCloseListener implements View.OnClickListener {

    final LesseeOrderStatusActivity activity;

    LesseeStatusCloseListener(LesseeOrderStatusActivity lesseeOrderStatusActivity) {
        activity = lesseeOrderStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
