/*
 * Opens the coupon screen for the current order total, and refuses with a toast while the total is
 * not positive.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class CouponClickListener implements View.OnClickListener {
    private SubscribeLiverActivity activity;

    CouponClickListener(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Any total of zero or less stops here, so CouponActivity only ever receives a positive
        // amount.
        if (activity.totalAmount <= 0) {
            ToastHelper.showMessage(
                    activity.context,
                    activity.getString(R.string.toast_error_input_period));
        } else {
            Intent intent = new Intent(activity.context, CouponActivity.class);
            intent.putExtra("com.syletro.itouhu.coupon.amount", activity.totalAmount);
            intent.putExtra("com.syletro.itouhu.coupon.type", 1);
            // Started for result with request code 135, so the reply arrives in the activity's
            // onActivityResult under that code.
            activity.startActivityForResult(intent, 135);
        }
    }
}
