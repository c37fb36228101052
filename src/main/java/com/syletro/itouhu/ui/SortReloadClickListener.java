/*
 * Click handler that calls loadTeams(true) on TTeamSortActivity, doing exactly what
 * SortRefreshClickListener does.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class SortReloadClickListener implements View.OnClickListener {
    private TTeamSortActivity activity;

    SortReloadClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadTeams(true);
    }
}
