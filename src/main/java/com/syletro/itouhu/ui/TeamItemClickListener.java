/*
 * Opens TTeamDetailActivity for the tapped row of the team list and passes that team's id under
 * the extra key t_team_id. The item is cast to CompanyApplyItem, so the adapter must hold only
 * that type.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.item.CompanyApplyItem;

final class TeamItemClickListener implements AdapterView.OnItemClickListener {
    private TTeamSortActivity activity;

    TeamItemClickListener(TTeamSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, TTeamDetailActivity.class);
        // The adapter holds every loaded page; activity.teams holds only the last one.
        intent.putExtra("t_team_id", ((CompanyApplyItem) activity.teamAdapter.getItem(position)).getId());
        activity.startActivity(intent);
    }
}
