package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TeamItemClickListener implements AdapterView.OnItemClickListener {
    private TTeamSortActivity activity;

    TeamItemClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, TTeamDetailActivity.class);
        // position indexes activity.teams directly, so list rows must line up one to one with that
        // list.
        intent.putExtra("t_team_id", activity.teams.get(position).getTeamId());
        activity.startActivity(intent);
    }
}
