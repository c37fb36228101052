/*
 * Forwards any click to the join fragment's listener as onJoin; with no listener set, the click is
 * ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class JoinClickListener implements View.OnClickListener {
    final StockContestJoinFragment fragment;

    JoinClickListener(StockContestJoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onJoin();
        }
    }
}
