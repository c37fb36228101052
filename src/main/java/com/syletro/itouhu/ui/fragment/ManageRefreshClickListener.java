/*
 * Refresh button handler that asks the fragment's listener to reload the list; with no listener,
 * nothing happens.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ManageRefreshClickListener implements View.OnClickListener {
    final LessorManageRSFragment fragment;

    ManageRefreshClickListener(LessorManageRSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onListChanged();
        }
    }
}
