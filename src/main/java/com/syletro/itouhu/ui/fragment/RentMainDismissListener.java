/*
 * Dialog button handler that only dismisses the dialog that was clicked.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class RentMainDismissListener implements DialogInterface.OnClickListener {

    final RentMainFragment fragment;

    RentMainDismissListener(RentMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
