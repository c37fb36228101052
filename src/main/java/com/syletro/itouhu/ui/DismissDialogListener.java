package com.syletro.itouhu.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private SubscribePayClickListener parentListener;

    DismissDialogListener(SubscribePayClickListener p) {
        parentListener = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; unlike CancelPayDialogListener, no pay status is rechecked.
        dialog.dismiss();
    }
}
