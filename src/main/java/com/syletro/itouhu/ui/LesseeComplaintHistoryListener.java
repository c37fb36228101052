/*
 * Opens the complaint screen from the lessee's closed order page, with the order id taken from
 * closedArgs and o_t set to 0; no result is requested back.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class LesseeComplaintHistoryListener implements View.OnClickListener {

    final LesseeOrderStatusActivity activity;

    LesseeComplaintHistoryListener(LesseeOrderStatusActivity lesseeOrderStatusActivity) {
        activity = lesseeOrderStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, ComplaintOrderActivity.class);
        intent.putExtra("o_id", activity.closedArgs.getString("o_id"));
        intent.putExtra("o_t", 0);
        activity.startActivity(intent);
    }
}
