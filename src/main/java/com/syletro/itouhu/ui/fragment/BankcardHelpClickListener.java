/*
 * Shows a notice dialog explaining the bankcard account-name field when its help view is clicked,
 * building the dialog's arguments from the fragment's context.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.syletro.itouhu.R;

final class BankcardHelpClickListener implements View.OnClickListener {
    final BankcardAddFragment fragment;

    /**
     * Instantiates a new Bankcard help click listener.
     *
     * @param fragment the fragment
     */
    BankcardHelpClickListener(BankcardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Bundle data = new Bundle();
        data.putInt("fragment_dialog_icon", R.drawable.ic_notice);
        data.putString("fragment_dialog_message",
                       fragment.context.getString(R.string.dialog_message_bankcard_account_name_help));
        CommonDialogFragment dialog = CommonDialogFragment.newInstance(data);
        // getActivity() is read at click time, so this relies on the fragment still being attached
        // to an activity when the help view is tapped.
        dialog.show(fragment.getActivity().getFragmentManager(), "common_dialog_fragment");
    }
}
