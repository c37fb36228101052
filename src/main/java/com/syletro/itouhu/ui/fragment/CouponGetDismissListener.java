/*
 * Closes the coupon dialog on a click without requesting a coupon or notifying the host's
 * CouponGetCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Click listener to dismiss coupon dialog.
 */
final class CouponGetDismissListener implements View.OnClickListener {
    final DialogCouponGetFragment fragment;

    CouponGetDismissListener(DialogCouponGetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
