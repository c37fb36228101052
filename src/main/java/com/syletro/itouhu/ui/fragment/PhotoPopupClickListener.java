/*
 * Handles the photo popup's choices. It first dismisses the popup if present, then takes a camera
 * photo for the side already stored in idcardType or starts a gallery pick. Any other id only
 * dismisses.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class PhotoPopupClickListener implements View.OnClickListener {

	final IdcardPhotoClickListener parent;

	PhotoPopupClickListener(IdcardPhotoClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		if (parent.fragment.photoPopup != null) {
			parent.fragment.photoPopup.dismiss();
		}
		switch (view.getId()) {
		case R.id.popup_window_camera:
			LiverCertFragment.takeIdcardPhoto(parent.fragment, parent.fragment.idcardType);
			break;
		case R.id.popup_window_gallery:
			LiverCertFragment.pickIdcardPhoto(parent.fragment);
			break;
		}
	}
}
