/*
 * Dialog button handler that only dismisses the clicked dialog; the stored fragment is never read.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final BasePayFragment fragment;

    DismissDialogListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
