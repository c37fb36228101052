package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class FrontPhotoClickListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	FrontPhotoClickListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Does nothing without a listener. Otherwise it only asks the host to set the translucent
		// status flag.
		if (fragment.fragmentListener != null)
			fragment.fragmentListener.setTranslucentStatusFlag();
	}
}
