package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingPaySuccessDismissListener
        implements android.view.View.OnClickListener {
    final DialogGuessingPaySuccessFragment fragment;

    GuessingPaySuccessDismissListener(DialogGuessingPaySuccessFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        // The dialog is dismissed first. The host is told afterwards, and
        // only when a listener is set.
        fragment.dismiss();
        if (fragment.listener != null) {
            fragment.listener.onPaySuccessDialogClosed();
        }
    }
}
