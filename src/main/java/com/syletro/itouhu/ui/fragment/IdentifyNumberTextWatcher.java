package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.syletro.itouhu.util.NetworkUtils;

/**
 * Updates the fragment's checked flag as the ID number is typed. The step listener reads the
 * flag before starting the server check.
 */
public final class IdentifyNumberTextWatcher implements TextWatcher {

    final WalletForgetPayPasswdFragment fragment;

    protected IdentifyNumberTextWatcher(WalletForgetPayPasswdFragment owner) {
        fragment = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // ID numbers are 15 or 18 characters long
        if (editable != null && (editable.length() == 15 || editable.length() == 18)) {
            // Other lengths clear checked.
            fragment.checked = NetworkUtils.isValidIdCard(fragment.activity, editable.toString());
        } else {
            fragment.checked = false;
        }
    }
}
