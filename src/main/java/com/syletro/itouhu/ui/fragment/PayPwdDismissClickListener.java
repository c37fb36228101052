/*
 * Closes the payment password dialog and then reports key value 8 to the host; with no listener
 * set, the click does nothing at all.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class PayPwdDismissClickListener implements View.OnClickListener {
    final DialogInputPayPwdFragment fragment;

    PayPwdDismissClickListener(DialogInputPayPwdFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.dismiss();
            fragment.listener.onKeyClick(8);
        }
    }
}
