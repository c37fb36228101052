/*
 * On tap, calls the fragment listener's onStudentsBack, but only when checkUserSession passes and
 * a listener is set. The session check runs first.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class LiverStudentClickListener implements View.OnClickListener {
    final LiverStudentFragment fragment;

    LiverStudentClickListener(LiverStudentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.checkUserSession(this.fragment.context) && this.fragment.listener != null) {
            this.fragment.listener.onStudentsBack();
        }
    }
}
