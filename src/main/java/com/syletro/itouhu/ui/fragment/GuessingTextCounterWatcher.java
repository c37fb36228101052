/*
 * Keeps the remaining-characters counter in step with the content box, counting down from 500 as
 * text changes.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class GuessingTextCounterWatcher implements TextWatcher {

    final MomentsNewSendGuessingFragment fragment;

    GuessingTextCounterWatcher(MomentsNewSendGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit box itself rather than s. For example, 120 characters show 380, 500 or
        // more show 0 so the counter never goes negative, and empty text shows 500.
        if (!TextUtils.isEmpty(fragment.contentEdit.getText())) {
            int length = fragment.contentEdit.getText().length();
            if (length < 500) {
                fragment.countView.setText("" + (500 - length));
            } else {
                fragment.countView.setText("0");
            }
        } else {
            fragment.countView.setText("500");
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
