/*
 * Click listener that submits the edited subscription prices by calling
 * LiverModifyPriceFragment.submitPrices on its fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class LiverModifyPriceClickListener implements View.OnClickListener {

	final LiverModifyPriceFragment fragment;

	LiverModifyPriceClickListener(LiverModifyPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
        LiverModifyPriceFragment.submitPrices(fragment);
	}

}
