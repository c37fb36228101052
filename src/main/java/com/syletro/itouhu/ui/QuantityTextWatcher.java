/*
 * Recomputes the subscription total whenever the quantity field changes, and stores the parsed
 * count on the activity.
 */
package com.syletro.itouhu.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.syletro.itouhu.util.NetworkUtils;

final class QuantityTextWatcher implements TextWatcher {

    private SubscribeLiverActivity activity;

    QuantityTextWatcher(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text must parse as an int. "0" and empty text show formatFixed2(0) without updating
        // count, while "00" passes this check and reaches calculateTotal with 0.
        if (s.length() > 0) {
            if (!s.toString().equalsIgnoreCase("0")) {
                activity.count = Integer.valueOf(s.toString());
                activity.calculateTotal(activity.count);
            } else {
                activity.totalAmountText.setText(NetworkUtils.formatFixed2(0));
            }
        } else {
            activity.totalAmountText.setText(NetworkUtils.formatFixed2(0));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        return;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        return;
    }
}
