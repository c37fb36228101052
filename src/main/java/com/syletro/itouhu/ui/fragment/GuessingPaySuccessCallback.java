/*
 * Lets a host react after the payment success dialog has been dismissed.
 */
package com.syletro.itouhu.ui.fragment;

public interface GuessingPaySuccessCallback {
    void onPaySuccessDialogClosed();
}
