/*
 * Confirm button of the matching-screen cancel dialog; it starts the cancellation through the
 * matching fragment that the click listener holds.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

    final CancelOrderClickListener parent;

    CancelOrderConfirmListener(CancelOrderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.fragment.cancelOrder();
    }
}
