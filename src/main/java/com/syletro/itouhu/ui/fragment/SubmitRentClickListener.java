/*
 * Validates the add-software form and starts an AddInfoTask to submit it, using values held in
 * static fields of LessorAddRSFragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class SubmitRentClickListener implements android.view.View.OnClickListener {
    final LessorAddRSFragment fragment;

    SubmitRentClickListener(LessorAddRSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A negative id, or a null or empty name, means no software is selected.
        if((LessorAddRSFragment.selectedId < 0) || (LessorAddRSFragment.selectedName == null) || (LessorAddRSFragment.selectedName.isEmpty())) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_software_name_null));
            return;
        }
        String username = fragment.accountEdit.getText().toString();
        if(username.isEmpty()) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_software_username_null));
            return;
        }
        // This value lives in a static field shared by all instances, and it is kept even when no
        // submit starts below.
        LessorAddRSFragment.selectedAccount = username;
        if(fragment.checkLoginAndNetwork(fragment.context)) {
            // A new task starts only when none exists or the last one has finished, so taps while
            // a submit is pending or running are ignored.
            if((fragment.submitTask == null) || (AsyncTask.Status.FINISHED == fragment.submitTask.getStatus())) {
                fragment.submitTask = (new AddInfoTask(fragment, LessorAddRSFragment.accountId, LessorAddRSFragment.selectedId, LessorAddRSFragment.selectedName, LessorAddRSFragment.selectedAccount)).execute(new String[0]);
            }
        }
    }
}
