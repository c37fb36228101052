/*
 * Passes a tap on the reset control of the add-software form to the fragment's listener, and does
 * nothing when no listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ResetClickListener implements android.view.View.OnClickListener {
    final LessorAddRSFragment fragment;

    ResetClickListener(LessorAddRSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if(fragment.listener != null) {
            fragment.listener.onReset();
        }
    }
}
