/*
 * Reloads the strategy fragment's content on click by calling its loadData, exactly as
 * ReloadClickListener2 does.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
	
	final MomentsTStrategyFragment fragment;
	
	RefreshClickListener2(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
}
