/*
 * Passes a click on to the fragment's listener as a finish request; when no listener is set, the
 * click has no effect.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SubmitClickListener2 implements View.OnClickListener {

    final UserProfileFragment fragment;

    SubmitClickListener2(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        if (null != fragment.listener) {
            fragment.listener.onFinishRequested();
        }

    }
}
