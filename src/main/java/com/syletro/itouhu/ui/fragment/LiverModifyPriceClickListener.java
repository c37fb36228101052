package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class LiverModifyPriceClickListener implements View.OnClickListener {

	final LiverModifyPriceFragment fragment;

	LiverModifyPriceClickListener(LiverModifyPriceFragment paramLiverModifyPriceFragment) {
		this.fragment = paramLiverModifyPriceFragment;
	}

	@Override
	public final void onClick(View paramView) {
        // Every tap goes straight to submitPriceChange, so any validation must happen there.
        LiverModifyPriceFragment.submitPrices(fragment);
	}

}
