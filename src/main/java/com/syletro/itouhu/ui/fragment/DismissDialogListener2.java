/*
 * Think-again button of the prepay cancel-notice dialog; it only closes the dialog and leaves the
 * order as it is.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final PrepayCancelClickListener parent;

    DismissDialogListener2(PrepayCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
