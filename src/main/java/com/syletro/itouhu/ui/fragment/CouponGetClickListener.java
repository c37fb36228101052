package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Click listener that requests a coupon.
 */
final class CouponGetClickListener implements View.OnClickListener {
    final DialogCouponGetFragment fragment;

    CouponGetClickListener(DialogCouponGetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(fragment.hostActivity)) {
            // Check if current user has bound contact or not first.
            boolean isBinded = NetworkUtils.isContactBound(fragment.hostActivity, AppPrefs.getUserId(fragment.hostActivity));
            if (!isBinded) {
                // If not bound yet, let the host handle it.
                if (fragment.listener != null) {
                    fragment.listener.onBindingSkipped();
                }
                // dismiss current dialog
                fragment.dismiss();
            } else {
                // If already bound, request the coupon
                if (fragment.couponTask == null || AsyncTask.Status.FINISHED == fragment.couponTask.getStatus()) {
                    // Starts a task only when none exists or the last one has finished, so
                    // repeated taps do not send duplicate requests.
                    fragment.couponTask = new CouponGetTask(fragment).execute();
                }
            }
        } else {
            // Without a network nothing is sent and the dialog stays open.
            ToastHelper.showNetworkError(fragment.hostActivity);
        }
    }
}
