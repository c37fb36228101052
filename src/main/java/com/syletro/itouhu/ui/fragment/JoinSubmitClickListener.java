/*
 * Any click runs the static StockContestJoinFragment.submitJoin on the owning fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class JoinSubmitClickListener implements View.OnClickListener {
    final StockContestJoinFragment fragment;

    JoinSubmitClickListener(StockContestJoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StockContestJoinFragment.submitJoin(fragment);
    }
}
