/*
 * On click, calls the listener's onHistoryMomentsBack, but only when checkUserSession passes and a
 * listener is set; otherwise the click does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class HistoryMomentsLoadMoreClickListener implements View.OnClickListener {
    final HistoryMomentsFragment fragment;

    HistoryMomentsLoadMoreClickListener(HistoryMomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!fragment.checkUserSession(fragment.context) || (fragment.listener == null)) {
            return;
        }
        fragment.listener.onHistoryMomentsBack();
    }
}
