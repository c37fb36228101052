/*
 * Opens the complaint screen for a lessor order, with the order id taken from commentArgs and o_t
 * set to 1 where the lessee screens pass 0, and waits for a result under request code 105.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class LessorComplaintListener implements View.OnClickListener {

    final LessorOrderStatusActivity activity;

    LessorComplaintListener(LessorOrderStatusActivity lessorOrderStatusActivity) {
        activity = lessorOrderStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, ComplaintOrderActivity.class);
        intent.putExtra("o_id", activity.commentArgs.getString("o_id"));
        intent.putExtra("o_t", 1);
        activity.startActivityForResult(intent, 105);
    }
}
