/*
 * Connects the pull-to-refresh widget to TTeamSortActivity: a pull-down refresh calls
 * loadTeams(true), and a load-more request calls loadTeams(false).
 */
package com.syletro.itouhu.ui;

import com.syletro.pulltorefresh.OnRefreshListener;

public final class TeamSortRefreshListener implements OnRefreshListener {
    private TTeamSortActivity activity;

    public TeamSortRefreshListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadTeams(true);
    }

    @Override
    public void onLoadMore() {
        activity.loadTeams(false);
    }
}
