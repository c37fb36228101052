package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class RentMainConfirmListener implements DialogInterface.OnClickListener {
    final RentMainFragment fragment;

    RentMainConfirmListener(RentMainFragment paramRentMainFragment) {
        this.fragment = paramRentMainFragment;
    }

    /**
     * Forwards to onLessor. The dialog is not dismissed here, and nothing happens without a
     * listener.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onLessor();
        }
    }
}
