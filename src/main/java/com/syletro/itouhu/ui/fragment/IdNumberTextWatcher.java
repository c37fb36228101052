/*
 * Watches the ID number field of WalletPersonCertificationFragment and turns its submit button on
 * or off after each edit.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.syletro.itouhu.util.NetworkUtils;

public final class IdNumberTextWatcher implements TextWatcher {

    final WalletPersonCertificationFragment fragment;
    protected IdNumberTextWatcher(WalletPersonCertificationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button only changes at lengths 15 and 18. Any other length leaves it as it was. For
        // example, deleting one character from a valid 18-character number keeps the button
        // enabled.
        if (editable != null) {
            // 身份证号长度为15位或18位时进行校验
            if (editable.length() == 15 || editable.length() == 18) {
                if (NetworkUtils.isValidIdCard(fragment.context, editable.toString())) {
                    fragment.submitButton.setEnabled(true);
                } else {
                    fragment.submitButton.setEnabled(false);
                }
            }
        }
    }
}
