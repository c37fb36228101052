/*
 * Handles the cancel-order button of the prepay cancel-notice dialog by reporting the fragment's
 * current order id as failed to its listener; without a listener the tap has no effect.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class CancelNoticeConfirmListener implements DialogInterface.OnClickListener {

    final PrepayCancelClickListener parent;

    CancelNoticeConfirmListener(PrepayCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (parent.fragment.listener != null) {
            parent.fragment.listener.onPrepareFailed(parent.fragment.orderId);
        }
    }
}
