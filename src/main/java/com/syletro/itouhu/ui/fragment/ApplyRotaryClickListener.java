/*
 * Starts TApplyRotaryTradingDaysActivity when clicked, but only if the owning fragment's
 * checkLoginAndNetwork check passes. If the check fails, this handler itself does nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.TApplyRotaryTradingDaysActivity;

final class ApplyRotaryClickListener implements View.OnClickListener {
	
	final MomentsTStrategyFragment fragment;
	
	ApplyRotaryClickListener(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The fragment's activity context is used both for the check and as the Intent's source
		// context.
		if (fragment.checkLoginAndNetwork(fragment.activityContext)) {
			Intent applyRotary = new Intent(fragment.activityContext, TApplyRotaryTradingDaysActivity.class);
			fragment.startActivity(applyRotary);
		}
	}
}
