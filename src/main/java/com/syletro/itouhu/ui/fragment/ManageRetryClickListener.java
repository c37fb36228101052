/*
 * Retry button handler with the same effect as refresh: it calls the listener's onListChanged when
 * a listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ManageRetryClickListener implements View.OnClickListener {
    final LessorManageRSFragment fragment;

    ManageRetryClickListener(LessorManageRSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onListChanged();
        }
    }
}
