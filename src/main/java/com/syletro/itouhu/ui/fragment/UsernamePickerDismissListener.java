/*
 * Closes the username picker on a click without reading the selection or touching the listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class UsernamePickerDismissListener implements View.OnClickListener {
    final DialogUsernamePickerFragment fragment;

    UsernamePickerDismissListener(DialogUsernamePickerFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }
}
