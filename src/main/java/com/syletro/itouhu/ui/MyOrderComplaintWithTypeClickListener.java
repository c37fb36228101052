/*
 * Opens ComplaintOrderActivity with the o_id and o_t of the order held in the static
 * MyOrderActivity.selectedOrderBundle.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class MyOrderComplaintWithTypeClickListener implements android.view.View.OnClickListener {
    final MyOrderActivity activity;

    MyOrderComplaintWithTypeClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, com.syletro.itouhu.ui.ComplaintOrderActivity.class);
        intent.putExtra("o_id", MyOrderActivity.selectedOrderBundle.getString("o_id"));
        // A missing o_t is sent as -1, not the 0 that getInt would give without a default.
        intent.putExtra("o_t", MyOrderActivity.selectedOrderBundle.getInt("o_t", -1));
        activity.startActivity(intent);
    }
}
