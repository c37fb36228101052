/*
 * Reports a click to the fragment's listener through onError with code 7 and no value, the number
 * ProfileHandler uses for certification. Without a listener, nothing happens.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CertificationClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    CertificationClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        if (null != fragment.listener) {
            fragment.listener.onError(7, null);
        }

    }
}
