/*
 * Restarts the moments list as a refresh when the retry view is clicked, matching the
 * pull-to-refresh call.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class HistoryMomentsRetryClickListener implements View.OnClickListener {
    final HistoryMomentsFragment fragment;

    HistoryMomentsRetryClickListener(HistoryMomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HistoryMomentsFragment.startLoading(fragment, true);
    }
}
