/*
 * Closes the given CommonDialogFragment on any click of the view this listener is attached to.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final CommonDialogFragment dialog;

    DismissClickListener(final CommonDialogFragment d) {
        dialog = d;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
