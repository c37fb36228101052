/*
 * Forwards any button press on the bank card dialog to the fragment's listener as a certification
 * request, and does nothing when no listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
    final BankcardAddFragment fragment;

    DialogConfirmListener(BankcardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btn) {
        if(fragment.listener != null) {
            fragment.listener.onCertificationRequested();
        }
    }
}
