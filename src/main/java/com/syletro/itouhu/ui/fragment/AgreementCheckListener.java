/*
 * Ties the register button to a checkbox: each check enables the fragment's registerButton and
 * each uncheck disables it, so after any change the button is usable only while the box is
 * checked.
 */
package com.syletro.itouhu.ui.fragment;

import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserRegisterFragment fragment;

    AgreementCheckListener(UserRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (isChecked) {
            fragment.registerButton.setEnabled(true);
        } else {
            fragment.registerButton.setEnabled(false);
        }
    }
}
