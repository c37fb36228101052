/*
 * Handles the call button of the prepay cancel dialog by dialing the other party's phone number
 * held on the prepay fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class CallPhoneListener implements DialogInterface.OnClickListener {

    final PrepayCancelClickListener parent;

    CallPhoneListener(PrepayCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.fragment.callPhone(parent.fragment.oppositePhone);
    }
}
