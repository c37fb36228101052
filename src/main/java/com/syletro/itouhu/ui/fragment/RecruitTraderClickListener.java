/*
 * Starts TRecruitTraderActivity when clicked, but only if the owning fragment's
 * checkLoginAndNetwork check passes. If the check fails, this handler itself does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.TRecruitTraderActivity;

final class RecruitTraderClickListener implements View.OnClickListener {
	
	final MomentsTStrategyFragment fragment;
	
	RecruitTraderClickListener(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The fragment's activity context is used for both the check and the Intent.
		if (fragment.checkLoginAndNetwork(fragment.activityContext)) {
			// 招募交易员
			Intent recruitTrader = new Intent(fragment.activityContext, TRecruitTraderActivity.class);
			fragment.startActivity(recruitTrader);
		}
	}
}
