package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class FrontPhotoClickListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	FrontPhotoClickListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Does nothing without a listener. Otherwise it forwards the click to onSoftwareClicked.
		if (fragment.fragmentListener != null)
			fragment.fragmentListener.onSoftwareClicked();
	}
}
