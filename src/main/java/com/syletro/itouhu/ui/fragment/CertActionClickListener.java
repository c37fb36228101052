package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CertActionClickListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	CertActionClickListener(LiverCertFragment paramLiverCertFragment) {
		this.fragment = paramLiverCertFragment;
	}

	@Override
	public final void onClick(View paramView) {
		// Every tap submits. This listener does no duplicate-tap check.
		LiverCertFragment.submitIdentification(fragment);
	}
}
