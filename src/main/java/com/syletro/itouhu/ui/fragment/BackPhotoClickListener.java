package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class BackPhotoClickListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	BackPhotoClickListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Does nothing without a listener. Otherwise it forwards the click to onCareerTitleClicked.
		if (fragment.fragmentListener != null)
			fragment.fragmentListener.onCareerTitleClicked();
	}
}
