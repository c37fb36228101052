/*
 * Opens ComplaintOrderActivity for the order held in the static
 * MyOrderActivity.selectedOrderBundle, copying both its o_id and its o_t.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class MyOrderComplaintTypeClickListener implements android.view.View.OnClickListener {
    final MyOrderActivity activity;

    MyOrderComplaintTypeClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, com.syletro.itouhu.ui.ComplaintOrderActivity.class);
        intent.putExtra("o_id", MyOrderActivity.selectedOrderBundle.getString("o_id"));
        // getInt with no default gives 0 when o_t is absent from the bundle, so a missing type
        // arrives as 0.
        intent.putExtra("o_t", MyOrderActivity.selectedOrderBundle.getInt("o_t"));
        activity.startActivity(intent);
    }
}
