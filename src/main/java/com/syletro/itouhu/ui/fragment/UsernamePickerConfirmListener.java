/*
 * Closes the username picker when the confirm view is clicked; the dialog is dismissed whether or
 * not a listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class UsernamePickerConfirmListener implements View.OnClickListener {
    final DialogUsernamePickerFragment fragment;

    UsernamePickerConfirmListener(DialogUsernamePickerFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        if (fragment.listener != null) {
            UsernamePickerCallback usernamepickercallback = fragment.listener;
            int i = fragment.selectedDay;
        }
        fragment.dismiss();
    }
}
