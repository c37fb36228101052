/*
 * Dialog button handler that passes the Bundle captured at construction to launchBecomeLiver,
 * whichever button was pressed.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

final class UserCenterDialogListener implements DialogInterface.OnClickListener {
    final Bundle bundle;
    final MainUserCenterFragment fragment;

    UserCenterDialogListener(MainUserCenterFragment f, Bundle b) {
        this.fragment = f;
        this.bundle = b;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.launchBecomeLiver(this.bundle);
    }
}
