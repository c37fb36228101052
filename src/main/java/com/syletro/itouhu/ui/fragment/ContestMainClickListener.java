package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Any click is passed to the host as a back click. Without a listener, it is skipped.
 */
final class ContestMainClickListener implements View.OnClickListener {
    final StockContestMainFragment fragment;

    ContestMainClickListener(StockContestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onBackClick();
        }
    }
}
