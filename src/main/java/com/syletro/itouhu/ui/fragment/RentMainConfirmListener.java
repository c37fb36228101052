/*
 * Dialog button handler that tells the rent main listener to switch to the lessor flow, if a
 * listener is set. It does not dismiss the dialog itself.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class RentMainConfirmListener implements DialogInterface.OnClickListener {
    final RentMainFragment fragment;

    RentMainConfirmListener(RentMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onLessor();
        }
    }
}
