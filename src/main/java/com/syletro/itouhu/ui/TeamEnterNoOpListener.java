/*
 * Click handler for TApplyTeamEnterActivity whose onClick returns at once, so its view swallows
 * clicks.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class TeamEnterNoOpListener implements View.OnClickListener {

    private TApplyTeamEnterActivity activity;

    TeamEnterNoOpListener(TApplyTeamEnterActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
