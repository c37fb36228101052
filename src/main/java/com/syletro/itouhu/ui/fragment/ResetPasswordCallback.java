/*
 * Notified by ResetPasswordTask once the server call for a password reset returns without error.
 */
package com.syletro.itouhu.ui.fragment;

public interface ResetPasswordCallback {
    void onResetSuccess();
}
