/*
 * Button handler for the pay dialog that SubscribePayClickListener builds; it reaches the
 * subscribe activity through that listener's activity field.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;

final class CancelPayDialogListener implements DialogInterface.OnClickListener {
    private SubscribePayClickListener parentListener;

    CancelPayDialogListener(SubscribePayClickListener p) {
        parentListener = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pay status is rechecked before the dialog is dismissed.
        SubscribeLiverActivity.recheckPayStatus(parentListener.activity);
        dialog.dismiss();
    }
}
