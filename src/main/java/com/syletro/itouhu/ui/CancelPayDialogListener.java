package com.syletro.itouhu.ui;

import android.content.DialogInterface;

final class CancelPayDialogListener implements DialogInterface.OnClickListener {
    private SubscribePayClickListener parentListener;

    CancelPayDialogListener(SubscribePayClickListener p) {
        parentListener = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancelPay runs before dismiss so the cancel is recorded while the dialog is still up.
        parentListener.activity.cancelPay();
        dialog.dismiss();
    }
}
