/*
 * Confirm button of the pay dialog; it starts the payment-result query for the prepay fragment and
 * then closes the dialog.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class PrepayConfirmListener implements DialogInterface.OnClickListener {

    final PrepayClickListener parent;

    PrepayConfirmListener(PrepayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LesseeOrderPrepayFragment.startPayResultQuery(parent.fragment);
        dialog.dismiss();
    }
}
