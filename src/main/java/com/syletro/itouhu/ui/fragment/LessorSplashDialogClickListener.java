/*
 * Dialog button handler that forwards the click to the fragment listener's onGrabConfirmed and
 * does nothing when no listener is set. The button pressed is not checked.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class LessorSplashDialogClickListener implements DialogInterface.OnClickListener {

    final LessorSplashFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onGrabConfirmed();
        }
    }

    LessorSplashDialogClickListener(LessorSplashFragment owner) {
        fragment = owner;
    }
}
