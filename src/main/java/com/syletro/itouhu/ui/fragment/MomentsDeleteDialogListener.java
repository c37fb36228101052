/*
 * Handles a delete dialog's button by deleting the moment at the list position captured when the
 * dialog was built.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class MomentsDeleteDialogListener implements DialogInterface.OnClickListener {
    final MomentsMainFragment fragment;
    final int position;

    MomentsDeleteDialogListener(MomentsMainFragment f, int p) {
        this.fragment = f;
        this.position = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked. If the login and network check fails, nothing is
        // deleted.
        if (fragment.checkLoginAndNetwork(MomentsMainFragment.context)) {
            fragment.deleteMoment(this.position);
        }
    }
}
