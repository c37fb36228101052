/*
 * Dialog button handler that sends the bank-card screen's listener back to the list.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class BankcardDialogClickListener implements DialogInterface.OnClickListener {
    final BankcardAddFragment fragment;

    BankcardDialogClickListener(BankcardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes before onReturnToList, whichever button was pressed.
        dialogInterface.dismiss();
        // With no listener set, the dialog still closes and nothing else happens.
        if (fragment.listener != null) {
            fragment.listener.onReturnToList();
        }
    }
}
