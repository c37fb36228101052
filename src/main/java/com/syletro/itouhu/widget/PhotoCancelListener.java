/*
 * Dismisses the photo popup when its cancel row is tapped, and does nothing else.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class PhotoCancelListener implements View.OnClickListener{
	final PhotoPopupWindow popupWindow;
	PhotoCancelListener(PhotoPopupWindow window) {
		popupWindow = window;
	}
	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
	}
}
