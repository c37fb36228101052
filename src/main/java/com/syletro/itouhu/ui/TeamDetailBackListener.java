/*
 * Any click calls finish on TTeamDetailActivity at once, with no step check and no result set.
 */
package com.syletro.itouhu.ui;

import android.view.View;

/**
 * This class closes the team detail screen.
 */
final class TeamDetailBackListener implements View.OnClickListener {

    private TTeamDetailActivity activity;

    TeamDetailBackListener(TTeamDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
