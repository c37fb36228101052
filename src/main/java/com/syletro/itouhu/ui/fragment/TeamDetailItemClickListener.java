/*
 * Opens TTeamDetailActivity for the tapped row of the team list, passing that team's id.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.TTeamDetailActivity;

final class TeamDetailItemClickListener implements AdapterView.OnItemClickListener {
	
	final MomentsTStrategyFragment fragment;
	
	TeamDetailItemClickListener(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.activityContext, TTeamDetailActivity.class);
		// List positions are offset by one from adList, so position 1 reads adList.get(0). The id
		// travels as the "t_team_id" extra.
		intent.putExtra("t_team_id", fragment.adList.get(position - 1).getId());
		fragment.startActivity(intent);
	}
	
}
