/*
 * Opens the complaint screen for a lessee order, with the order id taken from commentArgs rather
 * than closedArgs and o_t set to 0; no result is requested back.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class LesseeComplaintListener implements View.OnClickListener {

    final LesseeOrderStatusActivity activity;

    LesseeComplaintListener(LesseeOrderStatusActivity lesseeOrderStatusActivity) {
        activity = lesseeOrderStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, ComplaintOrderActivity.class);
        intent.putExtra("o_id", activity.commentArgs.getString("o_id"));
        intent.putExtra("o_t", 0);
        activity.startActivity(intent);
    }
}
