/*
 * Enables the login button only while the phone field holds at least 11 characters and the
 * password at least 6.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class LoginInputWatcher implements TextWatcher {

    final UserLoginFragment fragment;

    public LoginInputWatcher(final UserLoginFragment f) {
        fragment = f;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Both fields are read on every call, not just the edited one, so the result is the same
        // whichever watched field changed. For example, a 10-character phone with an 8-character
        // password leaves the button disabled.
        if (!TextUtils.isEmpty(fragment.phoneText.getText())
                && !TextUtils.isEmpty(fragment.passwordText.getText())
                && fragment.phoneText.getText().toString().length() >= 11
                && fragment.passwordText.getText().toString().length() >= 6) {
            fragment.loginButton.setEnabled(true);
        } else {
            fragment.loginButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
