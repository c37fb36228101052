/*
 * Click handler that reloads the team list of TTeamSortActivity with loadTeams(true), the same
 * call used for pull-to-refresh.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class SortRefreshClickListener implements View.OnClickListener {
    private TTeamSortActivity activity;

    SortRefreshClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadTeams(true);
    }
}
