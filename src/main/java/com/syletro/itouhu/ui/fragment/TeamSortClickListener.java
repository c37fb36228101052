/*
 * Starts TTeamSortActivity when clicked, but only if the owning fragment's checkLoginAndNetwork
 * check passes. If the check fails, this handler itself does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.TTeamSortActivity;

final class TeamSortClickListener implements View.OnClickListener {
	
	final MomentsTStrategyFragment fragment;
	
	TeamSortClickListener(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The fragment's activity context is used for both the check and the Intent.
		if (fragment.checkLoginAndNetwork(fragment.activityContext)) {
			// 战队排行榜
			Intent teamSort = new Intent(fragment.activityContext, TTeamSortActivity.class);
			fragment.startActivity(teamSort);
		}
	}

}
