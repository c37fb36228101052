/*
 * Click listener whose onClick does nothing, so taps on its view trigger no action.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	NoopClickListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// DO NOTHING HERE
	}

}
