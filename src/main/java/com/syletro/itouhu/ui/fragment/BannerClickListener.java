/*
 * Passes a selected banner item to MomentsTStrategyFragment.onBannerClick. Selections made while
 * the cycle pager is not looping are ignored, and so is a null item.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.net.model.AdInfo;
import com.syletro.itouhu.widget.cycleviewpager.OnItemSelectedListener;

final class BannerClickListener implements OnItemSelectedListener {
	
	final MomentsTStrategyFragment fragment;
	
	BannerClickListener(MomentsTStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdInfo info) {
		if (fragment.cycleViewPager.isLooping()) {
			if (info != null) {
				MomentsTStrategyFragment.onBannerClick(fragment, info);
			}
		}
	}
}
