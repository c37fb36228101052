/*
 * Forwards a click to the fragment's listener as a refresh request; with no listener set, the
 * click does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    CancelClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        if (null != fragment.listener) {
            fragment.listener.onRefreshRequested();
        }
    }
}
