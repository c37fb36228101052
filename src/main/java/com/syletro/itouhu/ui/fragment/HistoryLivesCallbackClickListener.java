/*
 * Forwards a click to the history-lives callback as a clear request, doing nothing while the
 * fragment has no listener set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class HistoryLivesCallbackClickListener implements View.OnClickListener {
    final HistoryLivesFragment fragment;

    HistoryLivesCallbackClickListener(HistoryLivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.listener == null) {
            return;
        }
        fragment.listener.onClearRequested();
    }
}
