/*
 * Reloads the strategy fragment's content on click through loadData, the same call
 * RefreshClickListener2 makes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener {
	
	final MomentsTStrategyFragment fragment;
	
	ReloadClickListener2(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
}
