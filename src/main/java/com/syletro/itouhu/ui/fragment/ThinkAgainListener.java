/*
 * Think-again button of the prepay phone-call dialog; it only closes the dialog, and no call is
 * made.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class ThinkAgainListener implements DialogInterface.OnClickListener {

    final PrepayCancelClickListener parent;

    ThinkAgainListener(PrepayCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
