/*
 * Opens SendRTDApplyInfoActivity for the shown team, passing activity.teamId under the "t_team_id"
 * extra. It is started without a result, so nothing comes back here.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class TeamDetailSendApplyListener implements View.OnClickListener {
    private TTeamDetailActivity activity;

    TeamDetailSendApplyListener(TTeamDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(activity.context, SendRTDApplyInfoActivity.class);
        i.putExtra("t_team_id", activity.teamId);
        activity.startActivity(i);

    }
}
