/*
 * Handles taps on the ID card front and back views. It records the side in fragment.idcardType,
 * then either redisplays a failed upload's image or opens a photo popup. PhotoPopupClickListener
 * handles the popup's choice using that side.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.Gravity;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.PhotoPopupWindow;

final class IdcardPhotoClickListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	IdcardPhotoClickListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// Side 0 is front and 1 is back. The popup's camera path reads idcardType later, so it
		// must be set before the popup opens.
		case R.id.front_add_view:
			fragment.idcardType = 0;
			break;
		case R.id.front_uploading_fail_view:
			fragment.idcardType = 0;
			// A failed-upload view shows the stored image again and returns without opening the
			// popup.
			LiverCertFragment.displayIdcardImage(fragment, fragment.idcardType, fragment.frontIdcardToUploadPath);
			return;
		case R.id.back_add_view:
			fragment.idcardType = 1;
			break;
		case R.id.back_uploading_fail_view:
			fragment.idcardType = 1;
			LiverCertFragment.displayIdcardImage(fragment, fragment.idcardType, fragment.backIdcardToUploadPath);
			return;
		}
		// Reached for both add views and for any other id, which keeps the previous idcardType.
		fragment.photoPopup = new PhotoPopupWindow(fragment.context,
				new PhotoPopupClickListener(this));
		fragment.photoPopup.showAtLocation((View) fragment.getActivity()
				.findViewById(R.id.become_liver_root_view),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
