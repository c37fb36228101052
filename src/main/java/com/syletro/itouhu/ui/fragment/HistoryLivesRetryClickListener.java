/*
 * Restarts loading as a refresh when the retry view is clicked, the same call the pull-to-refresh
 * path makes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class HistoryLivesRetryClickListener implements View.OnClickListener {
    final HistoryLivesFragment fragment;

    HistoryLivesRetryClickListener(HistoryLivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HistoryLivesFragment.startLoading(fragment, true);
    }
}
