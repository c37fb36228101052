/*
 * Host callbacks for camera capture with a target Uri, gallery picking and two form clicks.
 */
package com.syletro.itouhu.ui.fragment;

import android.net.Uri;

public interface PhotoPickCallback {

	void onSoftwareClicked();
	void onCameraPhotoRequested(Uri uri);
	void onCareerTitleClicked();
	void onGalleryPickRequested();
}
