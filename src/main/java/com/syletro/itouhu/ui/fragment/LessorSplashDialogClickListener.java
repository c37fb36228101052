package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class LessorSplashDialogClickListener implements DialogInterface.OnClickListener {

    final LessorSplashFragment fragment;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The button index is ignored, and with no listener set the confirmation has no effect.
        if (fragment.listener != null) {
            fragment.listener.onGrabConfirmed();
        }
    }

    LessorSplashDialogClickListener(LessorSplashFragment lessorsplashfragment) {
        fragment = lessorsplashfragment;
    }
}
