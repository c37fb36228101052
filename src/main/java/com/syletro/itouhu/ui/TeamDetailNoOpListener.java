/*
 * Click handler for TTeamDetailActivity whose onClick returns at once, so clicks on its view have
 * no effect.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class TeamDetailNoOpListener implements View.OnClickListener {
    private TTeamDetailActivity activity;

    TeamDetailNoOpListener(TTeamDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Do nothing;
        return;
    }
}
