/*
 * Asks for confirmation before leaving guessing editing. A click shows a cancel/confirm dialog
 * with the exit message, and the dialog's listener receives this object so it can reach the
 * fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;

final class GuessingExitClickListener implements View.OnClickListener {

    final MomentsNewSendGuessingFragment fragment;

    GuessingExitClickListener(MomentsNewSendGuessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        DialogUtils.showCancelConfirmDialog(
                fragment.context,
                fragment.context.getString(R.string.dialog_message_exit_edit_text),
                new GuessingExitConfirmListener(this));
    }
}
