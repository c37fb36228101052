/*
 * Callback a host implements to learn that the amount-detail load failed.
 */
package com.syletro.itouhu.ui.fragment;

public interface AmountDetailFailureListener {

    public abstract void onAmountDetailLoadFailed();
}
