/*
 * Continue-waiting button of the matching-screen cancel dialog; it only closes the dialog, so
 * matching carries on.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class CancelOrderDismissListener implements DialogInterface.OnClickListener {

    final CancelOrderClickListener parent;

    CancelOrderDismissListener(CancelOrderClickListener parent) {

        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
