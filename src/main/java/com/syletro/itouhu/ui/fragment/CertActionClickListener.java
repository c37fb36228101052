/*
 * Click listener that sends the certification form by calling
 * LiverCertFragment.submitIdentification on its fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CertActionClickListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	CertActionClickListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		LiverCertFragment.submitIdentification(fragment);
	}
}
