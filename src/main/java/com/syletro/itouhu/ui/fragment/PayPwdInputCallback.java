/*
 * Host hooks for single key presses and for a completed password entry.
 */
package com.syletro.itouhu.ui.fragment;

public interface PayPwdInputCallback {
    void onKeyClick(int digit);

    void onPasswordSubmit(String password);
}
