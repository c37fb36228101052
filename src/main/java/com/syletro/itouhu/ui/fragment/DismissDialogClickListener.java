/*
 * Dialog button handler that only closes the dialog it belongs to, whichever button was pressed.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final LessorOrderDetailFragment fragment;

    DismissDialogClickListener(LessorOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
