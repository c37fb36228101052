/*
 * Dismisses the dialog that was clicked, whatever button index arrives, and changes no state of
 * the LessorOrderStatusFragment it holds.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
    final LessorOrderStatusFragment fragment;

    DismissDialogClickListener2(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
