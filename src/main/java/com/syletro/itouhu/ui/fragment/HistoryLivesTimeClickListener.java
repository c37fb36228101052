/*
 * Reports the current time to the history-lives listener when clicked, with no endOfDay rounding,
 * unlike row taps, and does nothing while no listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class HistoryLivesTimeClickListener implements View.OnClickListener {
    final HistoryLivesFragment fragment;

    HistoryLivesTimeClickListener(HistoryLivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.listener == null) {
            return;
        }
        // Callback with current time in seconds.
        fragment.listener.onTimeSelected(System.currentTimeMillis() / 1000L);
    }
}
