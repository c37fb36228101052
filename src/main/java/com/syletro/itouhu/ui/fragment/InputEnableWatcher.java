/*
 * Keeps the password send button enabled only while the password field holds text, checked again
 * after every edit.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class InputEnableWatcher implements TextWatcher {
    final LessorOrderStatusFragment fragment;

    public InputEnableWatcher(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
        // Reads swPasswdInput directly rather than the passed Editable; an emptied field disables
        // sending.
        if (TextUtils.isEmpty(this.fragment.swPasswdInput.getText().toString())) {
            this.fragment.sendPasswdBtn.setEnabled(false);
        } else {
            this.fragment.sendPasswdBtn.setEnabled(true);
        }
    }
}
