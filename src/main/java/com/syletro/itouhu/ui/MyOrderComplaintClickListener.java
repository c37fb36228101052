/*
 * Opens ComplaintOrderActivity for the order held in the static
 * MyOrderActivity.selectedOrderBundle. It passes that order's o_id and always an o_t of 0, so the
 * bundle must be set before the click.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class MyOrderComplaintClickListener implements android.view.View.OnClickListener {
    final MyOrderActivity activity;

    MyOrderComplaintClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, com.syletro.itouhu.ui.ComplaintOrderActivity.class);
        intent.putExtra("o_id", MyOrderActivity.selectedOrderBundle.getString("o_id"));
        intent.putExtra("o_t", 0);
        activity.startActivity(intent);
    }
}
