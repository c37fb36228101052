/*
 * Turns a click into a dismiss request on the fragment's listener; if no listener is attached, the
 * click is ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    CloseClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        if (null != fragment.listener) {
            fragment.listener.onDismissRequested();
        }
    }
}
