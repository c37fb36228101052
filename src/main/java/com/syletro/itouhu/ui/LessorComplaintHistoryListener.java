package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class LessorComplaintHistoryListener implements View.OnClickListener {

    final LessorOrderStatusActivity activity;

    LessorComplaintHistoryListener(LessorOrderStatusActivity lessorOrderStatusActivity) {
        activity = lessorOrderStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, ComplaintOrderActivity.class);
        // Same request code 105 as LessorComplaintListener, so onActivityResult cannot tell which
        // button opened the screen; the order id comes from the closed page's arguments.
        intent.putExtra("o_id", activity.closedArgs.getString("o_id"));
        intent.putExtra("o_t", 1);
        activity.startActivityForResult(intent, 105);
    }
}
