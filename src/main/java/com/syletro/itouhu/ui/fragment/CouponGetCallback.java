package com.syletro.itouhu.ui.fragment;

/**
 * Callback from {@link DialogCouponGetFragment} to its host.
 */
public interface CouponGetCallback {
    /**
     * Called when the user has no bound contact; the dialog then dismisses itself.
     */
    void onBindingSkipped();

    /**
     * Called after a coupon request ends, whether or not it succeeded.
     */
    void onCouponFinished();
}
