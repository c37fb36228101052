package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class RentMainDismissListener implements DialogInterface.OnClickListener {

    final RentMainFragment fragment;

    RentMainDismissListener(RentMainFragment paramRentMainFragment) {
        this.fragment = paramRentMainFragment;
    }

    /**
     * Dialog button handler that only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }

}
