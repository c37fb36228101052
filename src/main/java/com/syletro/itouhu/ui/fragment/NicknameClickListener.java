/*
 * Hands the current nickname to the fragment's listener through onError with code 0, the number
 * ProfileHandler treats as nickname.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class NicknameClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    NicknameClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        if (null != fragment.listener) {
            // An empty nickname is sent as null, so the receiver sees a single value for "none".
            if (fragment.nickname != null && !fragment.nickname.isEmpty()) {
                fragment.listener.onError(0, fragment.nickname);
            } else {
                fragment.listener.onError(0, null);
            }
        }
    }
}
