/*
 * Handles a click in the exit dialog by telling the fragment's send listener to exit; it reaches
 * the fragment through the click listener that opened the dialog, and does nothing without a
 * listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class GuessingExitConfirmListener implements DialogInterface.OnClickListener {

    final GuessingExitClickListener parent;

    GuessingExitConfirmListener(GuessingExitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (parent.fragment.listener != null) {
            parent.fragment.listener.onExit();
        }
    }
}
