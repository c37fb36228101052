package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Any click asks the host to set the translucent status flag. Without a listener, it is skipped.
 */
final class ContestMainClickListener implements View.OnClickListener {
    final StockContestMainFragment fragment;

    ContestMainClickListener(StockContestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.setTranslucentStatusFlag();
        }
    }
}
